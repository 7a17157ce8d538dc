/*
 * Holds two strings and two nested Parcelable objects and writes them into a Parcel as numbered
 * fields, wrapped in an object header that is opened before the fields and closed after them.
 * CREATOR is the counterpart that builds an instance from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePayload extends ParcelableBase {
    public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelableCreator((byte) 27);

    public final String label;
    public final String description;
    public final CredentialInfo credential;
    public final TokenInfo token;

    public ParcelablePayload(String label, String description, CredentialInfo credential, TokenInfo token) {
        this.label = label;
        this.description = description;
        this.credential = credential;
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be passed to finishObjectHeader after every field has been
        // written. Field ids 1 to 4 tag the values in order.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.label);
        ParcelWriter.writeString(parcel, 2, this.description);
        ParcelWriter.writeParcelable(parcel, 3, this.credential, flags);
        ParcelWriter.writeParcelable(parcel, 4, this.token, flags);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
