/*
 * Immutable value holding the start positions and sizes of a photo part and a video part, plus the
 * photo's presentation timestamp in microseconds. equals, hashCode and toString all use the same
 * five fields, so equal objects hash alike and print alike.
 */
package unnamed;

/**
 * Motion photo metadata.
 */
public final class MotionPhotoMetadata {

    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize,
                               long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Comparing getClass() means only an exact MotionPhotoMetadata can be equal; null or any
        // other class gives false.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        MotionPhotoMetadata otherMotionPhotoMetadata = (MotionPhotoMetadata) other;
        return photoStartPosition == otherMotionPhotoMetadata.photoStartPosition
            && photoSize == otherMotionPhotoMetadata.photoSize
            && photoPresentationTimestampUs == otherMotionPhotoMetadata.photoPresentationTimestampUs
            && videoStartPosition == otherMotionPhotoMetadata.videoStartPosition
            && videoSize == otherMotionPhotoMetadata.videoSize;
    }

    @Override
    public int hashCode() {
        // The hash starts at 17 and multiplies by 31 before adding each field, so it depends on
        // field order. With all five fields 0, Long.hashCode gives 0 each time and the result is
        // 17 × 31^5 = 486695567, which fits in an int without wrapping.
        int result = 17;
        result = 31 * result + Long.hashCode(photoStartPosition);
        result = 31 * result + Long.hashCode(photoSize);
        result = 31 * result + Long.hashCode(photoPresentationTimestampUs);
        result = 31 * result + Long.hashCode(videoStartPosition);
        result = 31 * result + Long.hashCode(videoSize);
        return result;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order on a single line.
        return "Motion photo metadata: photoStartPosition="
            + photoStartPosition
            + ", photoSize="
            + photoSize
            + ", photoPresentationTimestampUs="
            + photoPresentationTimestampUs
            + ", videoStartPosition="
            + videoStartPosition
            + ", videoSize="
            + videoSize;
    }


}
