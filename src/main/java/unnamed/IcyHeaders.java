package unnamed;

import java.util.Objects;

/**
 * ICY stream headers.
 */
public final class IcyHeaders implements MetadataEntry {
    public final  boolean isPublic;
    public final int bitrate;
    public final String url;
    public final String genre;
    public final String name;
    public final int metadataInterval;


    public IcyHeaders(int i, int metaint, String genre, String name, String url, boolean isPublic) {
        // metaint must be -1 or positive. Zero or any other negative value fails the check.
        Checks.check(metaint == -1 || metaint > 0);
        this.bitrate = i;
        this.genre = genre;
        this.name = name;
        this.url = url;
        this.isPublic = isPublic;
        this.metadataInterval = metaint;
    }

    @Override
    public void populateMetadata(MetadataBuilder handler) {
        // Only non-null values overwrite the builder; a null keeps whatever value it already
        // holds.
        String str = this.name;
        if (str != null) {
            handler.name = str;
        }
        String str2 = this.genre;
        if (str2 != null) {
            handler.genre = str2;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IcyHeaders.class != obj.getClass()) {
            return false;
        }
        IcyHeaders icyHeaders = (IcyHeaders) obj;
        return this.bitrate == icyHeaders.bitrate && Objects.equals(this.genre, icyHeaders.genre) && Objects.equals(this.name, icyHeaders.name) && Objects.equals(this.url, icyHeaders.url) && this.isPublic == icyHeaders.isPublic && this.metadataInterval == icyHeaders.metadataInterval;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with null strings counting as 0. The seed
        // 527 is 17 * 31: a bitrate of 128 starts the chain at (128 + 527) * 31 = 20305.
        String str = this.genre;
        int hashCode = 0;
        int hashCode2 = str != null ? str.hashCode() : 0;
        String str2 = this.name;
        int hashCode3 = str2 != null ? str2.hashCode() : 0;
        int i = ((((this.bitrate + 527) * 31) + hashCode2) * 31) + hashCode3;
        String str3 = this.url;
        if (str3 != null) {
            hashCode = str3.hashCode();
        }
        return ((((i * 31) + hashCode) * 31 + (this.isPublic ? 1 : 0)) * 31) + this.metadataInterval;
    }

    @Override
    public String toString() {
        String str = this.name;
        String str2 = this.genre;
        int i = this.bitrate;
        int i2 = this.metadataInterval;
        // The capacity is only a size hint. url and isPublic are left out of the output.
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 28 + String.valueOf(str2).length() + 11 + String.valueOf(i).length() + 19 + String.valueOf(i2).length());
        sb.append("IcyHeaders: name=\"");
        sb.append(str);
        sb.append("\", genre=\"");
        sb.append(str2);
        sb.append("\", bitrate=");
        sb.append(i);
        sb.append(", metadataInterval=");
        sb.append(i2);
        return sb.toString();
    }
}
