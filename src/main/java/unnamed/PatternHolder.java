/*
 * Holds a regex compiled from a single slash, and toString returns its pattern text; Pattern is
 * itself Serializable, so the holder can be serialized.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PatternHolder implements Serializable {
    public final Pattern pattern;

    public PatternHolder() {
        this.pattern = Pattern.compile("/");
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
