/*
 * The static initializer builds the signing and verifying primitive factories. It registers the
 * private and public key protobuf classes, each before creating that key's type manager with its
 * type URL. It then fixes the default key format and the version value 2.
 */
package unnamed;

public abstract class RsaSsaPssRegistry {

    public final static PublicKeyTypeManager publicKeyType;
    public final static PrivateKeyTypeManager privateKeyType;
    public final static byte version;
    public final static PrimitiveFactory privateKeyManager;
    public final static PrimitiveFactory publicKeyManager;
    public final static KeyFormat keyFormat;

    static {
        privateKeyManager = new PrimitiveFactory(SignerImpl.class, PrivateSigningKey.class, SignerConstructor.INSTANCE);
        publicKeyManager = new PrimitiveFactory(VerifierImpl.class, PublicVerifyingKey.class, VerifierConstructor.INSTANCE);
        // Reading the field forces class initialization.
        int privateKeyMarker = PrivateKeyProto.initMarker;
        ProtoRegistry.register(PrivateKeyProto.class);
        privateKeyType = new PrivateKeyTypeManager(4, PrivateSigningKey.class, "type.googleapis.com/google.crypto.tink.RsaSsaPssPrivateKey");
        // Reading the field forces class initialization.
        int publicKeyMarker = PublicKeyProto.initMarker;
        ProtoRegistry.register(PublicKeyProto.class);
        publicKeyType = new PublicKeyTypeManager(5, PublicVerifyingKey.class, "type.googleapis.com/google.crypto.tink.RsaSsaPssPublicKey");
        keyFormat = KeyFormat.DEFAULT;
        version = 2;
    }
}
