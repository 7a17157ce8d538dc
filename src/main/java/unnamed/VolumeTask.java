/*
 * A Runnable that applies a stored volume to the BallisticaContext's music player.
 */
package unnamed;

import android.util.Log;

import com.torneria.ballistica.BallisticaContext;

/** Sets the music volume (0 to 1); on failure the player is reset. */
public final class VolumeTask implements Runnable {
    public final BallisticaHost host;
    public final float volume;

    public VolumeTask(BallisticaHost host, float volume) {
        this.host = host;
        this.volume = volume;
    }

    @Override
    public final void run() {
        // The host must be a BallisticaContext. The cast sits outside the try, so any other host
        // fails here instead of reaching the fallback.
        BallisticaContext ctx = (BallisticaContext) host;
        try {
            // The same value is used for the left and right channels.
            ctx.getMusicPlayer().setVolume(volume, volume);
        } catch (Exception e) {
            AdsUtils.logErrorWithStack("exception in musicSetVolume()", e);
            try {
                // A failing reset is only logged, so the player calls never throw out of run.
                ctx.getMusicPlayer().reset();
            } catch (Exception e2) {
                Log.v("BombSquad", "exc on mediaplayer reset fallback 2");
            }
        }
    }
}
