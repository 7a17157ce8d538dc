// Stand-in for the AndroidX component activity: saved state, context and configuration/intent
// listeners, a lifecycle that follows the activity, and back presses through OnBackPressedHelper.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

public class BaseComponentActivity extends Activity implements LifecycleProvider {
    public final SavedStateController savedStateController = new SavedStateController();
    public final CopyOnWriteArraySet<Consumer<Object>> configurationListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<Consumer<Object>> newIntentListeners = new CopyOnWriteArraySet<>();
    public final ContextAwareHelper contextHelper = new ContextAwareHelper();
    public final LifecycleRegistry activityLifecycle = new LifecycleRegistry(this);
    public final ViewModelStore viewModelStore = new ViewModelStore();
    public OnBackPressedHelper backDispatcher;

    @Override
    public LifecycleRegistry obtainLifecycle() {
        return activityLifecycle;
    }

    /**
     * This store is returned even before the activity is attached and is never cleared. AndroidX
     * throws before attachment and clears the store when the activity is finally destroyed.
     */
    public final ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Made on first use; from SDK 33 on it takes back presses from the platform dispatcher. */
    public final OnBackPressedHelper getBackDispatcher() {
        if (backDispatcher == null) {
            backDispatcher = new OnBackPressedHelper(super::onBackPressed);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                backDispatcher.registerWithDispatcher(getOnBackInvokedDispatcher());
            }
        }
        return backDispatcher;
    }

    /** A back press that reaches the activity goes to the enabled callbacks first. */
    @Override
    public void onBackPressed() {
        getBackDispatcher().getDispatcher().hub.inputHandler.dispatchBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restore(savedInstanceState);
        contextHelper.context = this;
        for (ContextAvailableListener listener : contextHelper.listeners) {
            listener.onAvailable(this);
        }
        super.onCreate(savedInstanceState);
        activityLifecycle.handleEvent(LifecycleEvent.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityLifecycle.handleEvent(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityLifecycle.handleEvent(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        activityLifecycle.handleEvent(LifecycleEvent.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        activityLifecycle.handleEvent(LifecycleEvent.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // contextHelper.context stays set after destroy. AndroidX clears the available context on
        // destroy.
        activityLifecycle.handleEvent(LifecycleEvent.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.save(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Consumer<Object> listener : configurationListeners) {
            listener.accept(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Consumer<Object> listener : newIntentListeners) {
            listener.accept(intent);
        }
    }
}
