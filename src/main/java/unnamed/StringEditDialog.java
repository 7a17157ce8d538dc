/*
 * Builds a one-line text entry dialog in code from fragment arguments and reports its outcome to
 * native code through a JNI bridge. onCreateDialog reads the title, initial text, length limit,
 * password flag and kind. It then assembles a rounded container with an input field and an action
 * button whose icon and keyboard action depend on the kind. onStart later sizes the window, raises
 * the keyboard and selects the text. Submit, cancel and dismiss share the resultSent flag, so
 * native code receives one apply or one cancel per dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torneria.ballistica.generated.BallisticaJniBridge;

import net.brararel.bombsquad.MainActivity;

public class StringEditDialog extends BaseDialogFragment {
   public EditText inputField;
   public String title;
   public String initialValue;
   public int maxLength;
   public boolean isPassword;
   public String kind;
   /**
    * Set when the first apply or cancel is posted. After that, submit, cancel and dismiss post
    * nothing more.
    */
   public boolean resultSent;
   public boolean closed;

   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.shownDialog;
      Window window;
      // If shownDialog is null, the error is logged and no window setup is applied.
      if (dialog == null) {
         window = null;
      } else {
         window = dialog.getWindow();
      }

      if (window == null) {
         AdsUtils.logError("Null dialog/window in StringEditDialogFragment onStart.");
      } else {
         // Keeps the keyboard visible and resizes the window to make room for it.
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
               | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
         DisplayMetrics metrics = this.requireContext().getResources().getDisplayMetrics();
         // The width is 92% of the screen, capped at 520 dp. For example, a 1080 px wide screen at
         // density 2 gives min(993, 1040) = 993 px.
         int width = Math.min((int)(metrics.widthPixels * 0.92F), (int)this.dpToPx(520.0F));
         window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
         View decorView = window.getDecorView();
         ViewCallback callback = new ViewCallback(this, (byte)7);
         ViewHelper.attach(decorView, callback);
         // The field exists only after onCreateDialog has run. Focusing it and selecting all of
         // its text lets typing replace the initial value.
         if (this.inputField != null) {
            this.inputField.requestFocus();
            this.inputField.selectAll();
         }
      }
   }

   @Override
   public final Dialog onCreateDialog() {
      // This is cleared below unless the kind is chat or code, and it is passed to both submit
      // listeners.
      boolean isChatOrCode = true;
      BaseBundle args = this.arguments;
      // Missing string arguments come back as null and are replaced with empty strings below; a
      // missing maxLength reads as 0.
      if (args != null) {
         this.title = args.getString("title");
         this.initialValue = args.getString("initialValue");
         this.maxLength = args.getInt("maxLength");
         this.isPassword = args.getBoolean("isPassword");
         this.kind = args.getString("kind");
      }

      if (this.title == null) {
         this.title = "";
      }
      if (this.initialValue == null) {
         this.initialValue = "";
      }
      if (this.kind == null) {
         this.kind = "";
      }
      // Kind matching is exact and case-sensitive. Any other kind, including an empty one, gets
      // the plain done behavior.
      boolean isChat = this.kind.equals("chat");
      boolean isCode = this.kind.equals("code");
      if (!isChat && !isCode) {
         isChatOrCode = false;
      }
      Context context = this.requireContext();
      LinearLayout container = new LinearLayout(context);
      container.setOrientation(LinearLayout.VERTICAL);
      // dpToPx needs an attached context, like the requireContext call above.
      int px = (int)this.dpToPx(10.0F);
      container.setPadding(px, px, px, px);
      GradientDrawable containerBackground = new GradientDrawable();
      containerBackground.setColor(-266330072);
      containerBackground.setCornerRadius(this.dpToPx(16.0F));
      container.setBackground(containerBackground);
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER_VERTICAL);
      this.inputField = new EditText(context);
      this.inputField.setSingleLine();
      this.inputField.setTextColor(Color.WHITE);
      this.inputField.setHintTextColor(1627389951);
      GradientDrawable inputBackground = new GradientDrawable();
      inputBackground.setColor(520093695);
      inputBackground.setCornerRadius(this.dpToPx(10.0F));
      this.inputField.setBackground(inputBackground);
      px = (int)this.dpToPx(12.0F);
      int top = (int)this.dpToPx(8.0F);
      int right = (int)this.dpToPx(12.0F);
      int bottom = (int)this.dpToPx(8.0F);
      this.inputField.setPadding(px, top, right, bottom);
      this.inputField.setHint(this.title);
      // A negative maxLength means no limit; zero or more installs a LengthFilter of that size.
      if (this.maxLength >= 0) {
         this.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
      }

      // The password setting takes precedence over code input. A password field of kind code still
      // gets the go action and the run icon below.
      if (this.isPassword) {
         this.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         this.inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
      } else if (isCode) {
         this.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      }

      // append inserts the initial text with the cursor at its end, and onStart later selects it
      // all.
      this.inputField.append(this.initialValue);
      int imeAction;
      if (isChat) {
         imeAction = EditorInfo.IME_ACTION_SEND;
      } else if (isCode) {
         imeAction = EditorInfo.IME_ACTION_GO;
      } else {
         imeAction = EditorInfo.IME_ACTION_DONE;
      }

      this.inputField.setImeOptions(
          imeAction | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
      // Zero width with weight 1 lets the field take all the space left beside the fixed 44 dp
      // button.
      ViewGroup.MarginLayoutParams inputParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
      px = (int)this.dpToPx(6.0F);
      inputParams.setMarginEnd(px);
      row.addView(this.inputField, inputParams);
      ImageButton button = new ImageButton(context);
      int iconRes;
      if (isChat) {
         iconRes = net.brararel.bombsquad.R.drawable.ic_string_edit_send;
      } else if (isCode) {
         iconRes = net.brararel.bombsquad.R.drawable.ic_string_edit_run;
      } else {
         iconRes = net.brararel.bombsquad.R.drawable.ic_string_edit_done;
      }

      button.setImageResource(iconRes);
      TypedValue value = new TypedValue();
      context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
      button.setBackgroundResource(value.resourceId);
      // The content description is set only when an activity is available.
      Context activity = MainActivity.getActivity();
      if (activity != null) {
         button.setContentDescription(activity.getString(net.brararel.bombsquad.R.string.done));
      }

      button.setOnClickListener(new SubmitClickListener(this, isChatOrCode));
      px = (int)this.dpToPx(44.0F);
      row.addView(button, new LinearLayout.LayoutParams(px, px));
      container.addView(row, new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      InputDialog dialog = new InputDialog(this, context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(container);
      // Touches outside the dialog do not cancel it.
      dialog.setCanceledOnTouchOutside(false);
      Window window = dialog.getWindow();
      if (window != null) {
         // A transparent window background lets the container's rounded corners show.
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }

      // The keyboard action and the button both submit with the same chat-or-code flag.
      this.inputField.setOnEditorActionListener(new SubmitEditorListener(this, isChatOrCode));
      dialog.setOnKeyListener(new DialogKeyListener(this));
      return dialog;
   }

   /**
    * Posts the field text to native code only on the first call, but dismisses the dialog on every
    * call.
    */
   public final void submit(boolean chatOrCode) {
      if (!this.resultSent) {
         this.resultSent = true;
         BallisticaJniBridge.postStringEditorApply(this.inputField.getText().toString(), chatOrCode);
      }

      this.dismissDialog(false);
   }

   /**
    * Converts density-independent pixels using the current display metrics; for example, 16 dp at
    * density 3 gives 48 px.
    */
   public final float dpToPx(float dp) {
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.requireContext().getResources().getDisplayMetrics());
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // Cancel posts only if nothing was sent yet, so a cancel after a submit reaches native code
      // as nothing.
      if (!this.resultSent) {
         this.resultSent = true;
         BallisticaJniBridge.postStringEditorCancel();
      }
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      // The same guard as in cancel, so a dismiss that follows a submit or a cancel adds no second
      // message.
      if (!this.resultSent) {
         this.resultSent = true;
         BallisticaJniBridge.postStringEditorCancel();
      }

      // The superclass's dismiss handling runs whether or not a cancel was posted.
      super.onDismiss(dialogInterface);
   }
}
