/*
 * Holds a sign-in-token response. When run, it passes its three strings, in the order stored, to
 * BallisticaJniBridge.sendLoginAdapterGetSignInTokenResponse.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Queued sign-in token response. */
public final class LoginTokenTask implements Runnable {
    public final String tokenService;
    public final String signInService;
    public final String level;

    public LoginTokenTask(String tokenService, String signInService, String level) {
        this.tokenService = tokenService;
        this.signInService = signInService;
        this.level = level;
    }

    @Override
    public final void run() {
        BallisticaJniBridge.sendLoginAdapterGetSignInTokenResponse(tokenService, signInService, level);
    }
}
