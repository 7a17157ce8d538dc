// Stand-in for the AndroidX saved-state controller: holds the activity's registry.
package unnamed;

public final class SavedStateController {
    public final SavedStateStore registry = new SavedStateStore();
}
