/*
 * One object serves several callback interfaces and casts the held target to whatever type each
 * callback needs. The kind field selects the branch inside onSuccess. getInstance tries a fixed
 * list of security providers in turn until one yields an engine. onEvent records error events that
 * have no origin. onResult either launches the intent a task produced or closes the shortcuts
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.games.internal.v2.appshortcuts.PlayGamesAppShortcutsActivity;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingCallback implements EngineSource, EventCallback, ValueConsumer, ResultListener {
    /**
     * In onSuccess, the value 3 takes the pending-call path and every other value takes the
     * default branch.
     */
    public final byte kind;
    /**
     * Each method casts this to its own expected type, so a target of the wrong type fails with
     * ClassCastException.
     */
    public final Object target;

    public DelegatingCallback(final Object target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public DelegatingCallback(final ReferenceOwner owner) {
        this.kind = 1;
        this.target = new AtomicReference();
    }

    public DelegatingCallback(final HandleSource source, final ListenerHandle target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void onEvent(final String origin, final Bundle bundle, final String name) {
        switch (this.kind) {
            default:
                // TextUtils.isEmpty is true for null or zero length. Only such events are recorded
                // under origin "auto" and name "_err", with wall-clock and elapsed-since-boot
                // times.
                if (TextUtils.isEmpty(origin)) {
                    final AnalyticsRuntime runtime = (AnalyticsRuntime) ((EventRecorder) this.target).runtime;
                    // Calling getClass on clock throws NullPointerException when no clock is set,
                    // before any time is read.
                    runtime.clock.getClass();
                    final long currentTimeMillis = System.currentTimeMillis();
                    runtime.clock.getClass();
                    ((EventRecorder) this.target).logEvent("auto", "_err", bundle, true, true, currentTimeMillis, SystemClock.elapsedRealtime());
                    return;
                }
                Logger.logError("Unexpected call on client side");
        }
    }

    @Override
    public final Object getInstance(final String algorithm) {
        try {
            final ArrayList<Provider> list = new ArrayList<>();
            final String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
            // Providers are looked up in array order, and any that are not installed (null) are
            // skipped.
            for (int i = 0; i < 3; ++i) {
                final Provider provider = Security.getProvider(providerNames[i]);
                if (provider != null) {
                    list.add(provider);
                }
            }
            Exception firstError = null;
            // The first provider whose engine succeeds wins. Only the first failure is kept, as
            // the cause if all fail, and it is null when no provider was found.
            for (final Provider provider2 : list) {
                try {
                    return ((ProviderEngine) this.target).getInstance(algorithm, provider2);
                } catch (final Exception ex) {
                    if (firstError == null) {
                        firstError = ex;
                    }
                }
            }
            throw new GeneralSecurityException("No good Provider found.", firstError);
        } catch (final Throwable thrown) {
            // Any throwable, including the GeneralSecurityException above, propagates unchanged
            // rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        switch (this.kind) {
            default: {
                ((HandleReceiver) result).accept((ListenerHandle) this.target);
                return;
            }
            case 3: {
                final PendingCall call = (PendingCall) result;
                final int stateMarker = CallState.initMarker;
                ((CallOwner) this.target).getClass();
                call.complete();
            }
        }
    }

    @Override
    public final void onResult(final TaskResult task) {
        final PlayGamesAppShortcutsActivity playGamesAppShortcutsActivity = (PlayGamesAppShortcutsActivity) this.target;
        // A failed task logs its exception and closes the activity. On success, the returned
        // intent is started with a fixed request code.
        if (!task.isSuccessful()) {
            Log.e("PGShortcutsActivity", "Failed to access intent.", task.getException());
            playGamesAppShortcutsActivity.finish();
            return;
        }
        playGamesAppShortcutsActivity.startActivityForResult((Intent) task.getResult(), 1005000000);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
