/*
 * Holds two boolean flags and copies them through clone.
 */
package unnamed;

public final class CloneableFlags implements Cloneable {

  public boolean isPacked;

  public boolean isDeprecated;

  @Override
  public final CloneableFlags clone() {
    try {
      return (CloneableFlags) super.clone();
    } catch (CloneNotSupportedException e) {
      // Unreachable, as the class implements Cloneable.
      throw new AssertionError();
    }
  }
}
