/*
 * A picture metadata entry. parse reads a fixed field order: picture type, a length-prefixed ASCII
 * MIME type, a length-prefixed UTF-8 description, width, height, colour depth, indexed colour
 * count, and length-prefixed picture bytes. writeTo passes only the type and the picture bytes to
 * the collector. equals and hashCode cover every field, and the picture bytes are compared by
 * content.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PictureFrame implements MetadataEntry {

  public final String mimeType;

  public final String description;

  public final int width;

  public final int height;

  public final int colorDepth;
  public final int indexedColorCount;

  public final byte[] pictureData;

  public final int pictureType;

  public PictureFrame(
      int pictureType,
      String mimeType,
      String description,
      int width,
      int height,
      int colorDepth,
      int indexedColorCount,
      byte[] pictureData) {
    this.pictureType = pictureType;
    this.mimeType = mimeType;
    this.description = description;
    this.width = width;
    this.height = height;
    this.colorDepth = colorDepth;
    this.indexedColorCount = indexedColorCount;
    this.pictureData = pictureData;
  }

  public static PictureFrame parse(ParsableBytes data) {
    int pictureType = data.readInt();
    // Each string is read by first reading its byte length as an int, and the MIME type is passed
    // through MimeTypeHelper.normalize before it is stored.
    String mimeType = MimeTypeHelper.normalize(data.readString(data.readInt(), StandardCharsets.US_ASCII));
    String description = data.readString(data.readInt(), StandardCharsets.UTF_8);
    int width = data.readInt();
    int height = data.readInt();
    int depth = data.readInt();
    int colorCount = data.readInt();
    int pictureDataLength = data.readInt();
    // The array is sized from a value in the stream, so a negative length throws
    // NegativeArraySizeException.
    byte[] pictureData = new byte[pictureDataLength];
    data.readBytes(pictureData, 0, pictureDataLength);
    return new PictureFrame(
        pictureType, mimeType, description, width, height, depth, colorCount, pictureData);
  }

  @Override
  public void writeTo(MetadataCollector output) {
    output.putArtwork(this.pictureType, this.pictureData);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || PictureFrame.class != obj.getClass()) {
      return false;
    }
    PictureFrame other = (PictureFrame) obj;
    return this.pictureType == other.pictureType
        && this.mimeType.equals(other.mimeType)
        && this.description.equals(other.description)
        && this.width == other.width
        && this.height == other.height
        && this.colorDepth == other.colorDepth
        && this.indexedColorCount == other.indexedColorCount
        && Arrays.equals(this.pictureData, other.pictureData);
  }

  @Override
  public int hashCode() {
    // Uses the same eight fields as equals with the 17/31 scheme, so equal frames hash alike, and
    // Arrays.hashCode hashes the picture bytes by content.
    int result = 17;
    result = 31 * result + pictureType;
    result = 31 * result + mimeType.hashCode();
    result = 31 * result + description.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + colorDepth;
    result = 31 * result + indexedColorCount;
    result = 31 * result + Arrays.hashCode(pictureData);
    return result;
  }

  @Override
  public String toString() {
    // Only the MIME type and description are shown, and the picture bytes are left out.
    return "Picture: mimeType=" + mimeType + ", description=" + description;
  }
}
