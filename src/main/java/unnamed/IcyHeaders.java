/*
 * Holds the header values of an ICY audio stream (bitrate, genre, name, URL, public flag and
 * metadata interval) as an immutable value object. Its metadata hook copies only the name and
 * genre into a builder. equals, hashCode and toString give it value semantics over the stored
 * fields.
 */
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


    public IcyHeaders(int bitrate, int metaint, String genre, String name, String url, boolean isPublic) {
        // A metadata interval of -1 is accepted, as is any positive value; 0 or any other negative
        // value fails the check.
        Checks.check(metaint == -1 || metaint > 0);
        this.bitrate = bitrate;
        this.genre = genre;
        this.name = name;
        this.url = url;
        this.isPublic = isPublic;
        this.metadataInterval = metaint;
    }

    /**
     * Writes name and genre only when they are non-null, so a missing header leaves whatever value
     * the builder already holds.
     */
    @Override
    public void populateMetadata(MetadataBuilder builder) {
        String name = this.name;
        if (name != null) {
            builder.name = name;
        }
        String genre = this.genre;
        if (genre != null) {
            builder.genre = genre;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class, then compares all six fields, using null-safe equality
        // for the strings.
        if (obj == null || IcyHeaders.class != obj.getClass()) {
            return false;
        }
        IcyHeaders icyHeaders = (IcyHeaders) obj;
        return this.bitrate == icyHeaders.bitrate && Objects.equals(this.genre, icyHeaders.genre) && Objects.equals(this.name, icyHeaders.name) && Objects.equals(this.url, icyHeaders.url) && this.isPublic == icyHeaders.isPublic && this.metadataInterval == icyHeaders.metadataInterval;
    }

    @Override
    public int hashCode() {
        String genre = this.genre;
        int urlHash = 0;
        int genreHash = genre != null ? genre.hashCode() : 0;
        String name = this.name;
        int nameHash = name != null ? name.hashCode() : 0;
        // 527 is 17*31, so this matches the common seed-17, multiply-by-31 scheme. Each later
        // field is folded in by multiplying by 31 and adding, and int overflow simply wraps.
        int hash = ((((this.bitrate + 527) * 31) + genreHash) * 31) + nameHash;
        String url = this.url;
        if (url != null) {
            urlHash = url.hashCode();
        }
        return ((((hash * 31) + urlHash) * 31 + (this.isPublic ? 1 : 0)) * 31) + this.metadataInterval;
    }

    @Override
    public String toString() {
        String name = this.name;
        String genre = this.genre;
        int bitrate = this.bitrate;
        int metadataInterval = this.metadataInterval;
        // The capacity is exact, because the literals total 18+10+11+19 = 58 characters. A null
        // name or genre prints as "null". The URL and the public flag are left out of the text.
        StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 28 + String.valueOf(genre).length() + 11 + String.valueOf(bitrate).length() + 19 + String.valueOf(metadataInterval).length());
        sb.append("IcyHeaders: name=\"");
        sb.append(name);
        sb.append("\", genre=\"");
        sb.append(genre);
        sb.append("\", bitrate=");
        sb.append(bitrate);
        sb.append(", metadataInterval=");
        sb.append(metadataInterval);
        return sb.toString();
    }
}
