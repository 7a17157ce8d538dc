/*
 * Holds one attached picture: its MIME type, description, numeric picture type and raw image
 * bytes, under the "APIC" id. populateMetadata hands the type and bytes to a MetadataBuilder as
 * artwork. equals and hashCode compare by content, including the bytes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** APIC (Attached Picture) frame. */
public final class AttachedPictureFrame extends MetadataFrame {

  public final String mimeType;
  public final String description;
  public final int pictureType;
  public final byte[] pictureData;

    public AttachedPictureFrame(
      String mimeType, String description, int pictureType, byte[] pictureData) {
    super("APIC");
    this.mimeType = mimeType;
    this.description = description;
    this.pictureType = pictureType;
    this.pictureData = pictureData;
  }

  @Override
  public void populateMetadata(MetadataBuilder builder) {
    builder.setArtwork(pictureType, pictureData);
  }

  @Override
    public boolean equals(Object obj) {
    if (this == obj) {


      return true;

    } else if (obj != null && AttachedPictureFrame.class == obj.getClass()) {
      AttachedPictureFrame other = (AttachedPictureFrame) obj;
       // mimeType is dereferenced here and in hashCode, so it must be non-null; description and
       // pictureData may be null.
       return pictureType == other.pictureType

          && mimeType.equals(other.mimeType)
          && Objects.equals(description, other.description)
          && Arrays.equals(pictureData, other.pictureData);
    } else {
      return false;
    }
  }

  @Override
    public int hashCode() {
    int result = 17;
    result = 31 * result + pictureType;
    result = 31 * result + mimeType.hashCode();
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(pictureData);
    return result;
  }

  @Override
  public String toString() {

    // Presizes the builder: 11 and 14 are the lengths of the two literal labels, and
    // String.valueOf turns a null description into "null", as append does.
    int capacity = id.length() + 11 + mimeType.length() + 14 + String.valueOf(description).length();
    StringBuilder sb = new StringBuilder(capacity);
    sb.append(id);

    sb.append(": mimeType=");
    sb.append(mimeType);
    sb.append(", description=");
    sb.append(description);
    return sb.toString();
  }
}
