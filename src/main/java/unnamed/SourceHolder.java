/*
 * Holds the source object given at construction.
 */
package unnamed;

public final class SourceHolder {
    public final Object source;

    public SourceHolder(Object trackSource, int i) {
        this.source = trackSource;
    }
}
