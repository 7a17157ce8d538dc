package com.valvozo.android;

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs. Each
 * callback gets the placement as its first argument to tell concurrent recommendation requests
 * apart.
 */
public abstract class ColorTvContentRecommendationListener {

    /**
     * Callback for a content recommendation that was closed.
     * @param placement Content recommendation identifier.
     */
    public void onClosed(String placement) {

    }

    /**
     * Callback for a content recommendation content record being chosen by the user.
     * @param placement Content recommendation identifier.
     * @param contentId The chosen content identifier.
     */
    public void onContentChosen(String placement, String contentId) {

    }

    /**
     * Callback for a content recommendation request that failed.
     *
     * @param placement Content recommendation identifier.
     * @param error Error object with details regarding what went wrong.
     */
    public void onError(String placement, ColorTvError error) {

    }

    /**
     * Callback for a requested content recommendation that has expired.
     * @param placement Content recommendation identifier.
     */
    public void onExpired(String placement) {

    }

    /**
     * Callback for a requested content recommendation that has been loaded and is ready to show.
     * @param placement Content recommendation identifier.
     */
    public void onLoaded(String placement) {

    }
}
