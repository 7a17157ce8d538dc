/*
 * Wraps a text string as a payload, setting the other base fields to null, false and 1.
 */
package unnamed;

public final class TextPayload extends PayloadBase {
    public TextPayload(String text) {
        super(text, null, false, 1);
    }
}
