// Stand-in for the AndroidX lifecycle registry: holds the current state and tells its observers
// about each event.
package unnamed;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final CopyOnWriteArrayList<LifecycleBackObserver> observers = new CopyOnWriteArrayList<>();

    public LifecycleRegistry(Object owner) {}

    public void handleEvent(LifecycleEvent event) {
        moveTo(event.target);
        for (LifecycleBackObserver observer : observers) {
            observer.onStateChanged(event);
        }
    }

    /**
     * Sets state without telling observers, unlike AndroidX's setCurrentState.
     */
    public void moveTo(LifecycleState newState) {
        state = newState;
    }

    public void checkThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    /** An observer added once the lifecycle is started hears ON_START at once. */
    public void addObserver(LifecycleBackObserver observer) {
        observers.add(observer);
        // AndroidX replays every event up to the state; this sends only ON_START.
        if (state.compareTo(LifecycleState.STARTED) >= 0) {
            observer.onStateChanged(LifecycleEvent.ON_START);
        }
    }

    public void removeObserver(LifecycleBackObserver observer) {
        observers.remove(observer);
    }
}
