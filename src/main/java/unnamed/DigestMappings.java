/*
 * Builds, once at class load, a two-way lookup between hash algorithm values and digest type
 * values for the SHA-256, SHA-384 and SHA-512 sizes, plus two shared byte-array constants. The
 * forward and reverse maps are filled in pairs, so each is the exact inverse of the other. Both
 * are then wrapped read-only and stored in one table; the plain HashMaps stay local to this block.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class DigestMappings implements DigestSource {
    public static final DigestMappingTable digestMappings;
    public static final byte[] emptyBytes;
    public static final byte[] zeroByte;

    static {
        HashMap hashToDigest = new HashMap();
        HashMap digestToHash = new HashMap();
        HashAlgorithm sha256 = HashAlgorithm.SHA256;
        DigestType digest256 = DigestType.SHA256;
        hashToDigest.put(sha256, digest256);
        digestToHash.put(digest256, sha256);
        HashAlgorithm sha384 = HashAlgorithm.SHA384;
        DigestType digest384 = DigestType.SHA384;
        hashToDigest.put(sha384, digest384);
        digestToHash.put(digest384, sha384);
        HashAlgorithm sha512 = HashAlgorithm.SHA512;
        DigestType digest512 = DigestType.SHA512;
        hashToDigest.put(sha512, digest512);
        digestToHash.put(digest512, sha512);
        digestMappings = new DigestMappingTable(Collections.unmodifiableMap(hashToDigest),Collections.unmodifiableMap(digestToHash), (byte)3);
        emptyBytes = new byte[0];
        zeroByte = new byte[]{0};
    }
}
