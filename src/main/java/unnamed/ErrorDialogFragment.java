/*
 * Builds the fatal-error dialog from the activity's error fields. The dialog cannot be cancelled,
 * so OK is the only way out. What OK does depends on whether the engine library loaded.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.torneria.ballistica.BallisticaContext;

import net.brararel.bombsquad.MainActivity;

/**
 * The fatal-error dialog: shows the activity's error message. Its OK goes to the engine, or, when
 * the engine library could not be loaded, closes the activity.
 */
public final class ErrorDialogFragment extends BaseDialogFragment {
    @Override
    public final Dialog onCreateDialog() {
        MainActivity activity = (MainActivity) requireContext();
        // The pending request is served by this dialog.
        activity.showErrorDialog = false;
        return new AlertDialog.Builder(activity)
                .setMessage(activity.errorMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The load failure is checked when OK is pressed, not when the dialog is
                    // built; without a loaded library, the native OK handler cannot be called.
                    if (BallisticaContext.nativeLibLoadFailed) {
                        activity.finish();
                    } else {
                        BallisticaContext.nativeFatalErrorOkPressed();
                    }
                })
                .create();
    }
}
