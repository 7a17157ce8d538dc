/*
 * Holds a string, a flag and a code. run passes the string and then the flag to the send that the
 * code picks, and any code other than 0 or 1 sends nothing.
 */
package unnamed;

import com.torneria.ballistica.generated.BallisticaJniBridge;

/** Queued string-and-flag sends: 0 ad view complete, 1 string editor apply. */
public final class StringBooleanTask implements Runnable {
    public final String value;
    public final boolean flag;
    public final byte code;

    public StringBooleanTask(String value, boolean flag, byte code) {
        this.value = value;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                BallisticaJniBridge.sendAdViewComplete(value, flag);
                break;
            case 1:
                BallisticaJniBridge.sendStringEditorApply(value, flag);
                break;
        }
    }
}
