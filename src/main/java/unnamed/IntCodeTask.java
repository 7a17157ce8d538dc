/*
 * Carries one int and a code that picks, when the task runs, which JNI bridge send receives the
 * int.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Queued int sends: 1 key down, 2 key up, 3 main-thread call. */
public final class IntCodeTask implements Runnable {
    public final int value;
    public final byte code;

    public IntCodeTask(int value, byte code) {
        this.value = value;
        this.code = code;
    }

    @Override
    public final void run() {
        // A code other than 1, 2 or 3 matches no case, and the task sends nothing.
        switch (code) {
            case 1:
                BallisticaJniBridge.sendKeyDownEvent(value);
                break;
            case 2:
                BallisticaJniBridge.sendKeyUpEvent(value);
                break;
            case 3:
                BallisticaJniBridge.sendMainThreadCall(value);
                break;
        }
    }
}
