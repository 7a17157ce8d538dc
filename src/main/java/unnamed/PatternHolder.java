package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PatternHolder implements Serializable {
    public final Pattern pattern;

    public PatternHolder() {
        final Pattern compile = Pattern.compile("/");
        this.pattern = compile;
    }

    @Override
    public final String toString() {
        final String string = this.pattern.toString();
        return string;
    }
}
