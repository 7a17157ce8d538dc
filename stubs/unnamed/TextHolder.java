// Stand-in for two outside-library types that share this name: Play Billing's consume parameters
// (text is the purchase token) and Play Core's logger (text is its tag).
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class TextHolder {
    public String text;

    public TextHolder(byte code) {
    }

    public static String format(String tag, String message, Object[] args) {
        return tag + " : " + String.format(Locale.US, message, args);
    }

    public void info(String message, Object[] args) {
        Log.i("PlayCore", format(text, message, args));
    }
}
