/*
 * Performs one of several host actions, chosen by a one-byte code fixed at construction, so one
 * Runnable type can be posted for game-service screens, stopping music, permission requests,
 * moving the app to the background or a review prompt. Every branch of run() casts the stored host
 * to BallisticaContext, so a host of any other class throws ClassCastException. Codes 3 and 5 run
 * identical music-stop steps. Any code outside 0 to 9 falls to the local-network permission
 * branch.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import com.torneria.ballistica.BallisticaContext;

import net.brararel.bombsquad.MainActivity;

public final class ContextTask implements Runnable {
    /**
     * Selects the branch in run(). Negative bytes and values above 9 all reach the default branch.
     */
    public final byte code;
    public final BallisticaHost target;

    /**
     * The name is not stored; this form always builds a task with code 2, which calls
     * showLeaderboard (code 9 calls showGameService).
     */
    public ContextTask(BallisticaHost target, String ignoredName) {
        this.code = 2;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0: {
                ((BallisticaContext) target).crashlyticsNonFatalError();
                break;
            }
            case 1: {
                ((BallisticaContext) target).showAchievements();
                break;
            }
            case 2: {
                ((BallisticaContext) target).showLeaderboard();
                break;
            }
            case 3: {
                BallisticaContext ctx = (BallisticaContext) target;
                // The play flags are cleared before the player is touched, so they end false even
                // if reset or release throws.
                ctx.musicShouldPlay = false;
                ctx.musicPrepared = false;
                try {
                    MediaPlayer player = ctx.musicPlayer;
                    if (player != null) {
                        // The player is reset and then released, and the field is nulled only
                        // after both calls succeed. If either call throws, the exception is logged
                        // and musicPlayer still holds the old player.
                        player.reset();
                        ctx.musicPlayer.release();
                        ctx.musicPlayer = null;
                    }
                } catch (Exception exc) {
                    AdsUtils.logErrorWithStack("exception in musicStop()", exc);
                }
                break;
            }
            case 4: {
                ((BallisticaContext) target).requestReview();
                break;
            }
            // Same music-stop sequence as code 3, including its failure behaviour.
            case 5: {
                BallisticaContext ctx = (BallisticaContext) target;
                ctx.musicShouldPlay = false;
                ctx.musicPrepared = false;
                try {
                    MediaPlayer player = ctx.musicPlayer;
                    if (player != null) {
                        player.reset();
                        ctx.musicPlayer.release();
                        ctx.musicPlayer = null;
                    }
                } catch (Exception exc) {
                    AdsUtils.logErrorWithStack("exception in musicStop()", exc);
                }
                break;
            }
            case 6: {
                ((BallisticaContext) target).startGpgsSignIn();
                break;
            }
            case 7: {
                // Request code 1234 is passed with the storage request, which separates its result
                // from the 1235 used in the default branch.
                PermissionCompat.requestPermissions(((BallisticaContext) target).mainActivity,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1234);
                break;
            }
            case 8: {
                ((BallisticaContext) target).mainActivity.moveTaskToBack(false);
                break;
            }
            case 9: {
                ((BallisticaContext) target).showGameService();
                break;
            }
            default: {
                BallisticaContext ctx = (BallisticaContext) target;
                MainActivity activity = ctx.mainActivity;
                int sdkInt = Build.VERSION.SDK_INT;
                // Below SDK level 37 nothing is requested and the current state is only reported
                // through sendNetworkPermissionState; at 37 or above the permission is requested
                // directly.
                if (sdkInt < 37) {
                    ctx.sendNetworkPermissionState();
                } else {
                    android.content.SharedPreferences prefs =
                            activity.getSharedPreferences("BombSquad", Context.MODE_PRIVATE);
                    // The asked flag is saved before the request is made, so it is set whatever
                    // the user answers. apply() writes it to storage asynchronously.
                    prefs.edit().putBoolean("localNetworkPermissionAsked", true).apply();
                    PermissionCompat.requestPermissions(activity,
                                    new String[]{"android.permission.ACCESS_LOCAL_NETWORK"},
                                    1235);
                }
                break;
            }
        }

    }

    /**
     * Accepts any byte without checking it, unlike the String form, which always uses code 2.
     */
    public ContextTask(BallisticaHost target, byte code) {
        this.code = code;
        this.target = target;
    }
}
