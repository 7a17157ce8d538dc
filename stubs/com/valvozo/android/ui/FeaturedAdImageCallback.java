// Stand-in for the ad SDK's image callback of the featured ad: once the image is there, the ad's
// texts (a content's title and category, or the action button) are set, and the layout's own
// callback hears of it; a failed image goes on to it too.
package com.valvozo.android.ui;

import rep.FeaturedAd;
import rep.ImageLoader;

class FeaturedAdImageCallback implements ImageLoader.Callback {
    private final FeaturedAdLayout layout;
    private final FeaturedAd.Data data;
    private final FeaturedAdLayout container;

    FeaturedAdImageCallback(FeaturedAdLayout layout, FeaturedAd.Data data, FeaturedAdLayout container) {
        this.layout = layout;
        this.data = data;
        this.container = container;
    }

    @Override
    public void onReady() {
        if (container.isContentAction(data.getType())) {
            container.setVideoFeaturedAdComponents(data);
        } else {
            container.setAppFeaturedAdComponents(data);
        }
        layout.loadCallback.onReady();
    }

    @Override
    public void onError() {
        layout.loadCallback.onError();
    }
}
