/*
 * Static helper that passes a list of shortcuts to ShortcutManager.addDynamicShortcuts unchanged.
 */
package unnamed;

import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {
   public static void addDynamicShortcuts(ShortcutManager manager, List list) {
      manager.addDynamicShortcuts(list);
   }
}
