// Stand-in for the ad SDK's fallback of an unsupported featured ad: the layout's callback hears that
// the ad can't be shown.
package com.valvozo.android.ui;

import rep.Navigator;

class UnsupportedAdCallback implements Navigator.Callback {
    private final FeaturedAdLayout layout;

    UnsupportedAdCallback(FeaturedAdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFallback() {
        layout.loadCallback.onError();
    }
}
