/*
 * Describes one media entry that can be parcelled and snapshotted, exposing its id, text, images,
 * timing, status, links and position.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcelable;

public interface MediaItem extends Snapshotable, Parcelable {

 ItemInfo getMediaInfo();

 String getCategory();

 String getDescription();

 String getId();

 int getType();

 boolean isEnabled();

 String getPlayer();

 String getSlug();

 boolean isFeatured();

  ImageRef getImage();

 /**
  * The four deprecated URL getters sit beside getImage and the Uri getters.
  */
 @Deprecated
 String getBannerImageLandscapeUrl();

 @Deprecated
 String getBannerImagePortraitUrl();

  @Deprecated
 String getHiResImageUrl();

 @Deprecated
 String getIconImageUrl();

 String getTitle();

 boolean isLive();

 long getStartTime();

 Uri getImageUri();

 Uri getThumbnailUri();

  long getEndTime();

 ItemStatus getStatus();

 Uri getUrl();

 Uri getShareUri();

 ItemDetails getDetails();

 long getPosition();
}
