/*
 * A SetModel over a default set, with a call that applies ModelActions.defaultAction.
 */
package unnamed;

import java.util.Set;

public final class DefaultSetModel extends SetModel {
  public void applyDefault() {
    apply(ModelActions.defaultAction);
  }

  public DefaultSetModel(Set default_values) {
    super(default_values);
  }
}
