/*
 * Receives binder callback transactions from a games app-shortcuts service and settles a pending
 * GamesCallback with a result or an exception. dispatchTransaction reads one typed value per
 * transaction code and checks the parcel with ParcelHelper.checkConsumed. It then completes or
 * fails the callback according to mode, which records the kind of result the caller waits for:
 * mode 1 expects an Intent and mode 0 an AppShortcutsResult. A payload whose code does not match
 * the mode fails with status code 10, and a null payload fails with code 17.
 */
package unnamed;

import android.content.Intent;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class AppShortcutsCallback extends BinderBase implements IInterface {
    public final int mode;
    public final GamesCallback callback;

    public AppShortcutsCallback(GamesCallback gamesCallback, int mode) {
        super(3, "com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsServiceCallback");
        this.mode = mode;
        callback = gamesCallback;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        GamesCallback gamesCallback = callback;
        // Code 1 carries a Status and fails the callback whatever the mode is. Codes other than 1,
        // 2 and 3 return false, reporting the transaction as not handled.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                Intent intent = (Intent) ParcelHelper.readTyped(data, Intent.CREATOR);
                ParcelHelper.checkConsumed(data);
                // For example, a mode-0 callback that receives code 3 lands in default and fails
                // with status 10 instead of completing with an Intent.
                switch (mode) {
                    case 1:
                        if (intent != null)
                            gamesCallback.complete(intent);
                        else
                            gamesCallback.fail(StatusConverter.toException(new Status(17, null, null, null)));
                        break;
                    default:
                        gamesCallback.fail(StatusConverter.toException(new Status(10, null, null, null)));
                        break;
                }
            } else {
                AppShortcutsResult result = (AppShortcutsResult) ParcelHelper.readTyped(data, AppShortcutsResult.CREATOR);
                ParcelHelper.checkConsumed(data);
                switch (mode) {
                    case 0:
                        if (result != null)
                            gamesCallback.complete(result);
                        else
                            gamesCallback.fail(StatusConverter.toException(new Status(17, null, null, null)));
                        break;
                    default:
                        gamesCallback.fail(StatusConverter.toException(new Status(10, null, null, null)));
                        break;
                }
            }
            // Codes 2 and 3 both report the transaction as handled, even when the callback was
            // failed.
            return true;
        }
        Status status = (Status) ParcelHelper.readTyped(data, Status.CREATOR);
        ParcelHelper.checkConsumed(data);
        // The received Status becomes the failure directly, with no mode check and no null check.
        gamesCallback.fail(StatusConverter.toException(status));
        return true;
    }
}
