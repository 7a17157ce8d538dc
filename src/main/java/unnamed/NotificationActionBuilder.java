package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import net.brararel.bombsquad.R;

/** Holds the parts of a notification action. */
public final class NotificationActionBuilder {

  public boolean allowGeneratedReplies;
  public IconCompat icon;
  public int iconResId;
  public final CharSequence title;
  public final PendingIntent actionIntent;
  public final Bundle extras;

  /**
   * Construct a new builder for a notification action.
   *
   * @param title Title shown for this action.
   * @param contentIntent Intent fired when the user clicks on the action.
   */
  public NotificationActionBuilder(String title, PendingIntent contentIntent) {
    // Every action starts with this fixed drawable. iconResId is set only for a resource icon;
    // otherwise it stays 0.
    IconCompat icon = IconCompat.b(R.drawable.common_full_open_on_phone);
    Bundle extras = new Bundle();
    this.allowGeneratedReplies = true;
    this.icon = icon;
    if (icon.getType() == IconCompat.TYPE_RESOURCE) {
      this.iconResId = icon.getResId();
    }
    // The title goes through the length limiter before it is stored.
    this.title = NotificationBuilder.limitCharSequenceLength(title);
    this.actionIntent = contentIntent;
    this.extras = extras;
    this.allowGeneratedReplies = true;
  }
}
