/*
 * A single Runnable covers many argument-free requests. The byte code, fixed by the constructor
 * used, selects in run either a no-op, the native init cycle, a raw analytics count on the host,
 * or one of thirteen JNI bridge sends. Only the three-argument host constructor fills name and
 * value, and only code 2 reads the host, so the code-only form can leave host null.
 */
package unnamed;

import com.torneria.ballistica.BallisticaContext;
import com.torneria.ballistica.generated.BallisticaJniBridge;

/**
 * Code 1 runs the native init cycle; codes 4 to 16 are queued sends without arguments. The host
 * forms take the free codes: 0 (sign-in, sign-out and analytics-count submits, which the bridge
 * builds alike), 2 (raw analytics count) and 3 (render-target scale).
 */
public final class SimpleTask implements Runnable {
    public final byte code;
    public final BallisticaHost host;
    public final String name;
    public final int value;

    /**
     * Code-only form: host, name and value stay empty, and codes 1 and 4 to 16 never read them.
     */
    public SimpleTask(byte code) {
        this.code = code;
        this.host = null;
        this.name = null;
        this.value = 0;
    }

    /**
     * Code 0 form: it keeps the host, although run does nothing for code 0.
     */
    public SimpleTask(BallisticaHost host) {
        this.code = 0;
        this.host = host;
        this.name = null;
        this.value = 0;
    }

    /**
     * Code 2 passes the count first and the name second; for example, name "x" and value 5 call
     * incrementAnalyticsCountRaw(5, "x").
     */
    public SimpleTask(BallisticaHost host, String name, int value) {
        this.code = 2;
        this.host = host;
        this.name = name;
        this.value = value;
    }

    /** The scale is not stored: nothing on this platform uses it. */
    public SimpleTask(BallisticaHost host, float scale) {
        this.code = 3;
        this.host = host;
        this.name = null;
        this.value = 0;
    }

    @Override
    public final void run() {
        // An unknown code matches no case and does nothing.
        switch (code) {
            case 0:
            case 3:
                // The v1 account and analytics-submit calls and the render-target scale have no
                // work on this platform.
                break;
            case 1:
                // A static call, so the init cycle needs no host.
                BallisticaContext.nativeInitCycle();
                break;
            case 2:
                ((BallisticaContext) host).incrementAnalyticsCountRaw(value, name);
                break;
            case 4:
                BallisticaJniBridge.sendResetAppState();
                break;
            case 5:
                BallisticaJniBridge.sendErrorMessage();
                break;
            case 6:
                BallisticaJniBridge.sendKeepAudioWhenInactiveHint();
                break;
            case 7:
                BallisticaJniBridge.sendStringEditorCancel();
                break;
            case 8:
                BallisticaJniBridge.sendTemporarilyUnavailableMessage();
                break;
            case 9:
                BallisticaJniBridge.sendAwardAdTickets();
                break;
            case 10:
                BallisticaJniBridge.sendAwardAdTournamentEntry();
                break;
            case 11:
                BallisticaJniBridge.sendGooglePlayServicesNotAvailable();
                break;
            case 12:
                BallisticaJniBridge.sendImplicitLogout();
                break;
            case 13:
                BallisticaJniBridge.sendBackPress();
                break;
            case 14:
                BallisticaJniBridge.sendThermalFrameRateCapNotice();
                break;
            case 15:
                BallisticaJniBridge.sendPurchasePendingNotice();
                break;
            case 16:
                BallisticaJniBridge.sendGooglePlayPurchasesNotAvailable();
                break;
        }
    }
}
