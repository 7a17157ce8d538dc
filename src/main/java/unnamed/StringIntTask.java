/*
 * When run, casts the host to BallisticaContext and calls submitScore or getSignInToken, passing
 * the int before the string. Any other code does nothing.
 */
package unnamed;

import com.torneria.ballistica.BallisticaContext;

/** Code 0 submits a score, code 1 asks for a sign-in token; both targets take the int first. */
public final class StringIntTask implements Runnable {
    public final BallisticaHost host;
    public final String name;
    public final int value;
    public final byte code;

    public StringIntTask(BallisticaHost host, String name, int value, byte code) {
        this.host = host;
        this.name = name;
        this.value = value;
        this.code = code;
    }

    @Override
    public final void run() {
        BallisticaContext ctx = (BallisticaContext) host;
        switch (code) {
            case 0:
                // For example, code 0 with name "best" and value 120 calls submitScore(120,
                // "best").
                ctx.submitScore(value, name);
                break;
            case 1:
                ctx.getSignInToken(value, name);
                break;
        }
    }
}
