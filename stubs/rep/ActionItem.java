// Stand-in for the ad SDK's action of an ad unit: its kind, text, colours and place on the screen,
// as the ad service would give them.
package rep;

import com.valvozo.android.ui.ActionType;

public class ActionItem {
    private final ActionType type;
    private final String text;
    private final int textColor;
    private final int backgroundColor;
    private final float x;
    private final float y;

    public ActionItem(ActionType type, String text, int textColor, int backgroundColor, float x, float y) {
        this.type = type;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isCall() {
        return type == ActionType.CALL;
    }

    public boolean isEmail() {
        return type == ActionType.EMAIL;
    }

    public boolean isSms() {
        return type == ActionType.SMS;
    }
}
