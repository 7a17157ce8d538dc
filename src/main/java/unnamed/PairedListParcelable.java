/*
 * Parcelable holding a string list and a typed list of PairedListEntry. writeToParcel writes the
 * string list and then the typed list, and the Parcel constructor reads them back in the same
 * order; the two orders must stay matched.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PairedListParcelable implements Parcelable {
    public static final Creator<PairedListParcelable> CREATOR = new MultiParcelCreator((byte) 2);
    public final ArrayList stringList;
    public final ArrayList typedList;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.stringList);
        parcel.writeTypedList(this.typedList);
    }

    public PairedListParcelable(Parcel parcel) {
        this.stringList = parcel.createStringArrayList();
        this.typedList = parcel.createTypedArrayList(PairedListEntry.CREATOR);
    }
}
