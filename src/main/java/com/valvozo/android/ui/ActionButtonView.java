/*
 * Custom LinearLayout button that shows an action's text and an optional mail, SMS or phone icon,
 * reading text size, color, padding and text style from XML attributes. bindAction tints the
 * background and text from an ActionItem, then applyIcon picks the icon, sized by the focus flag
 * passed in. showAction does the same and also moves the view to the item's coordinates. The bound
 * item is kept only so hasAction can report it.
 */
package com.valvozo.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvozo.android.R;

import rep.ActionItem;

public class ActionButtonView extends LinearLayout {

  private TextView textView;
  private ImageView iconView;
  private ActionItem action;

  public ActionButtonView(Context context) {
    super(context);
    initialize(context, null);
  }

  public ActionButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs);
  }

  public ActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context, attrs);
  }

  public ActionButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(context, attrs);
  }

  /**
   * Every constructor ends here, so the child views exist before any bind call; attrs is null only
   * from the one-argument constructor, which skips attribute reading.
   */
  private void initialize(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.color_tv_action_button, this, true);
    setOrientation(HORIZONTAL);
    setClickable(true);
    setGravity(Gravity.CENTER);

    textView = (TextView) findViewById(R.id.tvActionText);
    iconView = (ImageView) findViewById(R.id.ivActionIcon);

    setScaleX(0.95f);
    setScaleY(0.95f);
    setOnFocusChangeListener(new ActionButtonFocusListener(this));

    readStyleAttributes(context, attrs);
  }

  private void applyFocusLayout(boolean hasFocus) {
    // Sizes are raw pixels, not dp: the icon is 30 high with top margin 3 when focused, 26 and 2
    // otherwise, and the text's left margin becomes 13 or 11.
    iconView.getLayoutParams().height = hasFocus ? 30 : 26;
    ((LayoutParams) iconView.getLayoutParams()).setMargins(0, hasFocus ? 3 : 2, 0, 0);

    if (hasFocus) {
      // Focused adds 5 px to the right padding relative to the current left padding.
      setPadding(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + 5, getPaddingBottom());
    }

    ((LayoutParams) textView.getLayoutParams())
        .setMargins(hasFocus ? 8 + 5 : 6 + 5, 0, 10, 0);
  }

  private void readStyleAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs,
          new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.padding});

      // Indexes 0, 1 and 2 follow the order of the attribute array above; -1 marks a missing size
      // or padding.
      int textSize = a.getDimensionPixelSize(0, -1);
      int textColor = a.getColor(1, -1);
      int padding = a.getDimensionPixelSize(2, -1);

      if (textSize > 0) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }

      // hasValue is checked instead of comparing with -1, because -1 is opaque white, a valid
      // color.
      if (a.hasValue(1)) {
        textView.setTextColor(textColor);
      }
      a.recycle();

      // Without android:padding the button gets 45 px on each side and none vertically; a given
      // padding is left as already set.
      if (padding < 0) {
        setPadding(10 + 35, 0, 10 + 35, 0);
      }

      // A value of -1 means the attribute is absent; otherwise the style flags pick a default
      // typeface.
      int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", -1);
      if (textStyle >= 0) {
        textView.setTypeface(Typeface.defaultFromStyle(textStyle));
      }
    }
  }

  private void setMailIcon(boolean hasFocus) {
    applyFocusLayout(hasFocus);
    iconView.setImageResource(R.drawable.color_tv_icon_mail);
  }

  private void setPhoneIcon(boolean hasFocus) {
    // Unlike mail and SMS this skips applyFocusLayout, so the text gets a fixed 6 px left margin
    // whatever hasFocus is.
    iconView.setImageResource(R.drawable.color_tv_icon_phone);
    ((LayoutParams) textView.getLayoutParams())
        .setMargins(1 + 5, 0, 10, 0);
  }

  private void setSmsIcon(boolean hasFocus) {
    applyFocusLayout(hasFocus);
    iconView.setImageResource(R.drawable.color_tv_icon_sms);
  }

  /**
   * Forgets the bound action; the view itself is not changed
   */
  public void clearAction() {
    action = null;
  }

  /**
   * Binds the action and moves the view to the action's position
   *
   * @param item The action to show
   * @param hasFocus Whether the button is focused
   */
  public void showAction(ActionItem item, boolean hasFocus) {
    bindAction(item, hasFocus);
    setX(item.getX());
    setY(item.getY());
  }

  /**
   * Binds the action to the view without changing its position
   *
   * @param item The action to bind to the view
   */
  public void bindAction(ActionItem item, boolean hasFocus) {
    this.action = item;

    // Needs a background drawable, since getBackground is used without a null check; MULTIPLY
    // tints it with the item's background color.
    getBackground().setColorFilter(item.getBackgroundColor(), PorterDuff.Mode.MULTIPLY);

    textView.setText(item.getText());
    textView.setTextColor(item.getTextColor());

    applyIcon(item, hasFocus);
  }

  public boolean hasAction() {
    return action != null;
  }

  public void applyIcon(ActionItem action, boolean hasFocus) {
    // Unfocused icons start 22 high and 44 wide (64 × 0.7 = 44.8, cut to 44); mail and SMS then
    // reset the height to 26 via applyFocusLayout, while phone keeps 22.
    if (!hasFocus) {
      iconView.getLayoutParams().height = 22;
      iconView.getLayoutParams().width = (int) (64 * 0.7f);
    }

    if (action.isEmail()) {
      setMailIcon(hasFocus);
    } else if (action.isSms()) {
      setSmsIcon(hasFocus);
    } else if (action.isCall()) {
      setPhoneIcon(hasFocus);
    } else {
      // Any other action leaves the icon's image, tint and visibility as they were.
      return;
    }

    iconView.getDrawable().setColorFilter(action.getTextColor(), PorterDuff.Mode.MULTIPLY);
    iconView.setVisibility(VISIBLE);
  }

  /**
   * Shows the action and moves the button to the action's position
   *
   * @param action The action which should be displayed
   */
  public void setActionButton(ActionItem action) {
    showAction(action, true);
  }

  /**
   * Update the button to contain the new action without moving it
   *
   * @param action The new action which should be displayed
   */
  public void setActionButtonWithoutMoving(ActionItem action) {
    bindAction(action, true);
  }

  public void setText(CharSequence text) {
    textView.setText(text);
  }
}
