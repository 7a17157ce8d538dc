/*
 * Builds an RSA PKCS#1 v1.5 signature verifier from a key. It tries the Conscrypt provider first.
 * When that provider is absent, it falls back to a JCE KeyFactory that builds an RSAPublicKey from
 * the key's modulus and public exponent. The fallback verifier also gets the hash algorithm found
 * through HASH_ALGORITHM_MAP, the key's output prefix, and a suffix that is one zero byte for the
 * LEGACY variant and empty for the others. The static map pairs three SHA-2 algorithms with their
 * RSA hash types in both directions.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class RsaPkcs1Primitives implements SignatureVerifier {
  public static SignatureVerifier createRsaPublicKeyPrimitive(RsaPkcs1Key key)
      throws GeneralSecurityException {
    // A missing provider is turned into NoSuchProviderException, which the catch below swallows
    // along with any such exception from create, so both cases fall through to the JCE path.
    try { Provider conscrypt = SecurityProviders.conscrypt();
      if (conscrypt == null)
        throw new NoSuchProviderException("RSA-PKCS1.5 using Conscrypt is not supported.");
      return ConscryptRsaPkcs1Verifier.create(key, conscrypt);
    } catch (NoSuchProviderException ignored) {}
    KeyFactory keyFactory = (KeyFactory) JcaEngines.keyFactory.strategy.getInstance("RSA");
    RSAPublicKey publicKey =
        (RSAPublicKey)
            keyFactory.generatePublic(
                new RSAPublicKeySpec(key.modulus, key.params.publicExponent));

    return new JceRsaPkcs1Verifier(publicKey, (HashAlgorithm) HASH_ALGORITHM_MAP.inverseGet(key.params.hashType),
            key.outputPrefix.toByteArray(),
            key.params.variant != SignatureVariant.LEGACY ? EMPTY_BYTES : ZERO_BYTE_ARRAY);
  }

  public static final TwoWayMap HASH_ALGORITHM_MAP;
  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final byte[] ZERO_BYTE_ARRAY = {0}; static {
    Map<HashAlgorithm, RsaHashType> hashToType = new HashMap<>();
    Map<RsaHashType, HashAlgorithm> typeToHash = new HashMap<>();
    hashToType.put(HashAlgorithm.SHA256, RsaHashType.SHA256);
    typeToHash.put(RsaHashType.SHA256, HashAlgorithm.SHA256);
    hashToType.put(HashAlgorithm.SHA384, RsaHashType.SHA384);
    typeToHash.put(RsaHashType.SHA384, HashAlgorithm.SHA384);
    hashToType.put(HashAlgorithm.SHA512, RsaHashType.SHA512);
    typeToHash.put(RsaHashType.SHA512, HashAlgorithm.SHA512);
    HASH_ALGORITHM_MAP = new TwoWayMap(Collections.unmodifiableMap(hashToType), Collections.unmodifiableMap(typeToHash), (byte) 3);
  }
}
