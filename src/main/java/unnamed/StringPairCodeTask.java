/*
 * Holds two strings and a code. run passes the first and then the second to the JNI bridge send
 * the code picks, and a code other than 0, 1 or 2 sends nothing.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Queued two-string sends: 0 log, 1 product price, 2 implicit sign-in. */
public final class StringPairCodeTask implements Runnable {
    public final String first;
    public final String second;
    public final byte code;

    /**
     * The strings are not checked; they are forwarded as given.
     */
    public StringPairCodeTask(String first, String second, byte code) {
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                BallisticaJniBridge.sendLog(first, second);
                break;
            case 1:
                BallisticaJniBridge.sendProductPrice(first, second);
                break;
            case 2:
                BallisticaJniBridge.sendImplicitSignIn(first, second);
                break;
        }
    }
}
