/*
 * Shows one loaded content recommendation full screen, at most one at a time. start sets a static
 * flag and launches with the placement; onCreate takes the recommendation from the store and binds
 * it to the units layout, finishing if none is stored; onDestroy removes it from the store,
 * reports the close for that placement and clears the flag.
 */
package com.valvozo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valvozo.android.ColorTvSdkManager;
import com.valvozo.android.R;
import com.valvozo.android.ServiceRegistry;
import com.valvozo.android.storage.RecommendationStore;

import rep.ContentRecommendation;
import rep.PermissionHelper;
import rep.SdkLogger;

public class ContentRecommendationActivity extends Activity {

    private static boolean active = false;

    private ColorTvUnitsCenterLayout layout;
    private RecommendationStore store;
    private ContentRecommendation recommendation;
    private String placement;

    public static void start(String placement, Context context) {
        if (!active) {
            active = true;
            Intent intent = new Intent(context, ContentRecommendationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("placement", placement);
            context.startActivity(intent);
        } else {
            SdkLogger.info("Content recommendation is already being played");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true swallows every key while a permission request is pending.
        return PermissionHelper.isRequestPending() || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        placement = getIntent().getStringExtra("placement");

        setContentView(R.layout.color_tv_activity_units_center);

        store = ServiceRegistry.Holder.get().getRecommendationStore();

        recommendation = store.get(placement);

        if (recommendation != null) {
            layout = (ColorTvUnitsCenterLayout) findViewById(R.id.layoutUnitsCenter);
            layout.load(this, recommendation);
        } else {
            SdkLogger.warn("Content recommendation was not available");
            // Finishing still runs onDestroy, so the active flag is cleared and a close is
            // reported even when nothing was shown.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing it means a later show for this placement finds nothing unless it is loaded
        // again.
        store.remove(placement);
        ColorTvSdkManager.onContentRecommendationClosed(placement);
        store = null;
        active = false;
        layout = null;
    }
}
