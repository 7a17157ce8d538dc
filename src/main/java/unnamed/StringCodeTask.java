/*
 * Holds a string and a code. run either forwards the string to the JNI bridge send the code
 * selects or, for code 2, updates the static BallisticaContext.v1AccountId. Codes outside 0 to 7
 * do nothing.
 */
package unnamed;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

/**
 * Codes 0, 1 and 3 to 7 are queued string sends. The host form takes the free code 2 and records
 * the v1 account id that rewarded ads use for verification (null when signed out).
 */
public final class StringCodeTask implements Runnable {
    public final String value;
    public final byte code;

    /**
     * Form for the JNI sends; given code 2, it also writes the account id.
     */
    public StringCodeTask(String value, byte code) {
        this.value = value;
        this.code = code;
    }

    /** The host is not stored; the account id is kept in a static of BallisticaContext. */
    public StringCodeTask(BallisticaHost host, String account) {
        this.value = account;
        this.code = 2;
    }

    @Override
    public final void run() {
        String s = value;
        switch (code) {
            case 0:
                BallisticaJniBridge.sendMemoryWarning(s);
                break;
            case 1:
                BallisticaJniBridge.sendDisplayUrlString(s);
                break;
            case 2:
                // An empty string is stored as null, so "" and a sign-out look the same to readers
                // of v1AccountId; "abc" is stored as "abc".
                BallisticaContext.v1AccountId = s.isEmpty() ? null : s;
                break;
            case 3:
                BallisticaJniBridge.sendMusicPlayFailed(s);
                break;
            case 4:
                BallisticaJniBridge.sendSetLaunchVls(s);
                break;
            case 5:
                BallisticaJniBridge.sendDeepLink(s);
                break;
            case 6:
                BallisticaJniBridge.sendScreenMessage(s);
                break;
            case 7:
                BallisticaJniBridge.sendSetLastAdNetwork(s);
                break;
        }
    }
}
