/*
 * Lookup tables for escaping characters in JSON output, indexed by character code up to 92.
 */
package unnamed;

public abstract class JsonEscapes {
    public static final String[] HEX_ESCAPES;
    public static final byte[] ESCAPE_FLAGS;

    /**
     * Only the low four bits are used; 0 to 9 map to '0' to '9' and 10 to 15 to 'a' to 'f', e.g.
     * 11 gives 87 + 11 = 98, 'b'.
     */
    public static final char toHexDigit(int n) {
        int digit = n & 15;
        return (char)(digit < 10 ? 48 + digit : 87 + digit);
    }

    static {
        int i;
        String[] strings = new String[93];

        for(i = 0; i < 32; ++i) {
            // Each control character gets four hex digits, e.g. 31 gives "001f".
            strings[i] = "" + toHexDigit(i >> 12) + toHexDigit(i >> 8) + toHexDigit(i >> 4) + toHexDigit(i);
        }

        strings[34] = "\\\"";
        strings['\\'] = "\\\\";
        // These entries overwrite the hex strings set by the loop for the same control characters.
        strings['\t'] = "";
        strings['\b'] = "";
        strings['\n'] = "";
        strings['\r'] = "";
        strings['\f'] = "";
        HEX_ESCAPES = strings;
        byte[] bytes = new byte[93];

        // Every control character is flagged here first; the assignments below replace the flag
        // for the quote, the backslash and several control characters.
        for(i = 0; i < 32; ++i) {
            bytes[i] = 1;
        }

        bytes[34] = 34;
        bytes['\\'] = 92;
        bytes['\t'] = 116;
        bytes['\b'] = 98;
        bytes['\n'] = 110;
        bytes['\r'] = 114;
        bytes['\f'] = 102;
        ESCAPE_FLAGS = bytes;
    }
}
