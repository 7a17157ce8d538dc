/*
 * Declares one method that returns an int count; implementers decide what is counted.
 */
package unnamed;

public interface CountProvider {
    public abstract int count();
}
