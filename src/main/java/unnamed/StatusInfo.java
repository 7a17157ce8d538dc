/*
 * Parcelable read-only view of a status, exposing an id, a numeric code, a token and a message.
 */
package unnamed;

import android.os.Parcelable;

public interface StatusInfo extends Parcelable {
    String getId();

    int getCode();

    String getToken();

    String getMessage();
}
