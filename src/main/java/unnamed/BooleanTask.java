/*
 * Runs a boolean against the context's state on whatever thread posts it, with the code choosing
 * the action. Code 2 manages a single multicast lock that is stored on the context and shared
 * across calls. The lock is created on the first true and reused after that.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torneria.ballistica.BallisticaContext;

/**
 * Code 0 (the String form) sets the login adapter's active state, 1 the OS game-loading state,
 * and 2 holds or releases the multicast lock while native code listens on the local network.
 */
public final class BooleanTask implements Runnable {
    public final BallisticaHost host;
    public final boolean value;
    public final byte code;

    /** The adapter name is not stored; only the active flag is used. */
    public BooleanTask(BallisticaHost host, String adapter, boolean value) {
        this.host = host;
        this.value = value;
        this.code = 0;
    }

    public BooleanTask(BallisticaHost host, boolean value, byte code) {
        this.host = host;
        this.value = value;
        this.code = code;
    }

    @Override
    public final void run() {
        // The host must be a BallisticaContext or this cast throws.
        BallisticaContext ctx = (BallisticaContext) host;
        switch (code) {
            case 0:
                ctx.loginAdapterBackEndActiveChange(value);
                break;
            case 1:
                ctx.setGameLoadingState(value);
                break;
            case 2:
                if (value) {
                    // The lock is created only once and kept on the context, so later true values
                    // reuse it.
                    if (ctx.multicastLock == null) {
                        WifiManager wifi = (WifiManager) ctx.mainActivity.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        ctx.multicastLock = wifi.createMulticastLock("BombSquad");
                        // Without reference counting, one release frees the lock however many
                        // times it was acquired: acquiring twice and then releasing once leaves it
                        // not held.
                        ctx.multicastLock.setReferenceCounted(false);
                    }
                    ctx.multicastLock.acquire();
                } else if (ctx.multicastLock != null && ctx.multicastLock.isHeld()) {
                    ctx.multicastLock.release();
                }
                break;
        }
    }
}
