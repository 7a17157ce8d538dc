/*
 * Wraps a Set through SetBase without adding any behaviour of its own.
 */
package unnamed;

import java.util.Set;

public final class SetWrapper extends SetBase {
    public SetWrapper(final Set set) {
        super(set);
    }
}
