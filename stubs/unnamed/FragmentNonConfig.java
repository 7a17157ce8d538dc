// Stand-in for AndroidX's fragment state kept across configuration changes: only the saved flag.
package unnamed;

public final class FragmentNonConfig {
    public boolean isStateSaved;
}
