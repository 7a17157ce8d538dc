// Stand-in for the AndroidX dialog fragment: its dialog is made by onCreateDialog() on the first
// start, shown while the fragment is started, and the fragment leaves its manager once dismissed.
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class BaseDialogFragment extends Fragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public Dialog shownDialog;
    public FragmentManager manager;
    public boolean dismissed;

    /** Adds this fragment to the manager at its next executePendingActions, which is also posted. */
    public void show(FragmentManager manager, String tag) {
        // The tag is not kept. AndroidX adds the fragment under its tag so it can be found by it.
        this.manager = manager;
        manager.pendingFragments.add(this);
        new Handler(Looper.getMainLooper()).post(() -> manager.executePendingActions(true));
    }

    public final Context requireContext() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host.owner;
    }

    public Dialog onCreateDialog() {
        return new Dialog(requireContext());
    }

    /** Dismisses the dialog now and calls onDismiss, whether state loss is allowed or not. */
    public void dismissDialog(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        if (shownDialog != null) {
            shownDialog.setOnDismissListener(null);
            shownDialog.dismiss();
        }
        onDismiss(shownDialog);
    }

    @Override
    public void onStart() {
        if (shownDialog == null) {
            shownDialog = onCreateDialog();
            shownDialog.setOnCancelListener(this);
            shownDialog.setOnDismissListener(this);
        }
        shownDialog.show();
    }

    @Override
    public void onStop() {
        shownDialog.hide();
    }

    @Override
    public void onDestroy() {
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {}

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!dismissed) {
            dismissed = true;
            manager.removeFragment(this);
        }
    }
}
