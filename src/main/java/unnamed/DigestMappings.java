package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class DigestMappings implements DigestSource {
    public static final DigestMappingTable digestMappings;
    public static final byte[] emptyBytes;
    public static final byte[] zeroByte;

    static {
        // The two maps are inverses. Any new pairing has to be put into both of them.
        HashMap hashMap = new HashMap();
        HashMap mMap = new HashMap();
        HashAlgorithm s0sha256 = HashAlgorithm.SHA256;
        DigestType s0digest256 = DigestType.SHA256;
        hashMap.put(s0sha256, s0digest256);
        mMap.put(s0digest256, s0sha256);
        HashAlgorithm s0sha384 = HashAlgorithm.SHA384;
        DigestType s0digest384 = DigestType.SHA384;
        hashMap.put(s0sha384, s0digest384);
        mMap.put(s0digest384, s0sha384);
        HashAlgorithm s0sha512 = HashAlgorithm.SHA512;
        DigestType s0digest512 = DigestType.SHA512;
        hashMap.put(s0sha512, s0digest512);
        mMap.put(s0digest512, s0sha512);
        digestMappings = new DigestMappingTable(Collections.unmodifiableMap(hashMap),Collections.unmodifiableMap(mMap), (byte)3);
        // These arrays are shared static instances, so they must never be written to.
        emptyBytes = new byte[0];
        zeroByte = new byte[]{0};
    }
}
