/*
 * Sends the install-referrer broadcast to this package and checks that the app's receiver passes
 * it on as a local deep-link broadcast, with the referrer extra intact.
 */
package net.brararel.bombsquad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Needs no activity: only the application context, the app's registered receiver and the local
 * broadcast manager take part.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {
    @Test
    public void referralBroadcastReachesLocalDeepLinkReceivers() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> seen = new ArrayList<>();
        // Registered only with LocalBroadcastManager, so it sees the intent only if the app
        // rebroadcasts it locally.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) { seen.add(intent); }
        }, new IntentFilter("net.brararel.bombsquad.DEEP_LINK_ACTION"));

        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=invite"));
        // Broadcasts are delivered on the main looper, so nothing is seen until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertEquals("utm_source=invite", seen.get(0).getStringExtra("referrer"));
    }
}
