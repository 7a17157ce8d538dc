/*
 * One Runnable type covers many host requests that take a string. Each constructor fixes a code,
 * and run casts the host to BallisticaContext and dispatches on that code: purchasing, errors,
 * resolution, achievements, analytics, ads, music, stored settings or purchase acknowledgement.
 * Codes outside 0 to 10 do nothing, and only code 10 reads extra.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torneria.ballistica.BallisticaContext;

import org.json.JSONObject;

/**
 * Runs a string request from native code on the host; the code picks which. The String-and-int
 * form (analytics count) takes the free code 4, the two-String form (purchase ack) code 10.
 */
public final class StringValueTask implements Runnable {
    public final BallisticaHost host;
    public final String value;
    public final String extra;
    public final byte code;

    /**
     * General form: the caller picks any code, including 4 and 10, which the other forms also use.
     */
    public StringValueTask(BallisticaHost host, String value, byte code) {
        this.host = host;
        this.value = value;
        this.extra = null;
        this.code = code;
    }

    /** The count is not stored; the analytics event is logged once per call. */
    public StringValueTask(BallisticaHost host, String value, int count) {
        this.host = host;
        this.value = value;
        this.extra = null;
        this.code = 4;
    }

    /** Only the second string, the order id, is used. */
    public StringValueTask(BallisticaHost host, String productId, String orderId) {
        this.host = host;
        this.value = productId;
        this.extra = orderId;
        this.code = 10;
    }

    @Override
    public final void run() {
        // The cast happens before the switch, so a host of another class fails before any case
        // runs.
        BallisticaContext ctx = (BallisticaContext) host;
        String s = value;
        switch (code) {
            case 0:
                ctx.purchase(s);
                break;
            case 1:
                ctx.fatalError(s);
                break;
            case 2:
                ctx.setResolution(s);
                break;
            case 3:
                ctx.submitAchievement(s);
                break;
            case 4:
                ctx.incrementAnalyticsCount(s);
                break;
            case 5:
                ctx.showAd(s);
                break;
            case 6:
                // A single song plays on repeat: startNextSong wraps back to it when it ends.
                ctx.musicShouldPlay = true;
                // The list is replaced rather than appended to, and the index is reset to 0,
                // before startNextSong is called.
                ctx.musicPaths = new String[]{s};
                ctx.musicIndex = 0;
                ctx.startNextSong();
                break;
            case 7: {
                // Stored for the next onCreate, which reads "mrv".
                SharedPreferences.Editor editor = ctx.mainActivity.getSharedPreferences("BombSquad", Context.MODE_PRIVATE).edit();
                // apply writes in the background, so the value may not yet be on disk when the
                // task ends.
                editor.putString("mrv", s);
                editor.apply();
                // The string is parsed only so a malformed value gets logged; it was stored before
                // the check and stays stored either way.
                try {
                    new JSONObject(s);
                } catch (Exception e) {
                    AdsUtils.logErrorWithStack("error decoding misc-read-vals", e);
                }
                break;
            }
            case 8:
                // Opening a directory in another app is not supported on this platform.
                AdsUtils.logError("Got openDirExternally() for '" + s + "'; not supported here.");
                break;
            case 9:
                ctx.setAnalyticsScreen(s);
                break;
            case 10:
                ctx.purchaseAck(extra);
                break;
        }
    }
}
