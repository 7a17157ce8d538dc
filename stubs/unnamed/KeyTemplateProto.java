// Compile-only stand-in for an outside-library type that only uncalled AdsUtils code names.
package unnamed;

import java.io.IOException;

public final class KeyTemplateProto {
    public static KeyTemplateProto parseFrom(byte[] data, ExtensionLookup extensions) throws IOException {
        return null;
    }

    public String getTypeUrl() {
        return null;
    }

    public int getPrefixType() {
        return 0;
    }

    public Object getValue() {
        return null;
    }
}
