/*
 * Captures a text editor's title, hint, length limit, multi-line flag and starting text. When run,
 * it hands them to a StringEditorTask posted to the main thread after 50 ms, or logs an error when
 * no activity exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import net.brararel.bombsquad.MainActivity;

public final class StringEditorInvoker implements Runnable {
    public final String hint;
    public final String title;
    public final boolean multiLine;
    public final String value;
    public final int maxChars;

    public StringEditorInvoker(BallisticaHost uiDelegate, String title, String caption, int maxChars, boolean multiline, String initialText) {
        this.title = title;
        this.hint = caption;
        this.maxChars = maxChars;
        this.multiLine = multiline;
        this.value = initialText;
    }

    @Override
    public final void run() {
        MainActivity activity = MainActivity.getActivity();
        if (activity == null) {
            AdsUtils.logError("No active BallisticaActivity in onInvokeStringEditor.");
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        // Posting to the main looper puts the editor on the UI thread even when run() is called
        // from elsewhere; the 50 ms delay applies in either case.
        new Handler(mainLooper).postDelayed(new StringEditorTask(activity, title, hint, maxChars, multiLine, value), 50L);
    }
}
