// Stand-in for the ad SDK's focus listener of the action button: the button grows from its 95% to
// full size while it has focus.
package com.valvozo.android.ui;

import android.view.View;

import rep.Animations;

public class ActionButtonFocusListener implements View.OnFocusChangeListener {
    private final ActionButtonView button;

    public ActionButtonFocusListener(ActionButtonView button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Animations.scale(button, hasFocus ? 0.95f : 1f, hasFocus ? 1f : 0.95f, 300);
    }
}
