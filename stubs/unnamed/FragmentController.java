// Stand-in for the AndroidX fragment controller (kind 5, the only one used): ties the fragment
// manager to its host.
package unnamed;

public final class FragmentController {
    public final HostContext host;

    public FragmentController(HostContext host, byte kind) {
        this.host = host;
    }

    public void attachHost() {
        host.fragmentManager.host = host;
    }

    public void noteStateNotSaved() {
        host.fragmentManager.noteStateNotSaved();
    }
}
