// Stand-in for the language runtime's string helper that AdsUtils.logNative uses.
package unnamed;

public final class LangUtils {
    public static String concat(String first, Object second) {
        return first + second;
    }
}
