/*
 * Draws a countdown made of a progress bar, a seconds label and a close icon, optionally in a
 * small style chosen by the small XML attribute. setTotalMillis must come first: it sets the bar's
 * maximum and the total shown. setProgress then moves the bar and derives the seconds label from
 * elapsed milliseconds, capped at the total. resetTimer swaps the label for the close icon, and
 * hideViews and showViews toggle the icon, bar and backdrop together.
 */
package com.valvozo.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvozo.android.R;

import java.util.Locale;

import rep.SdkUtils;

public class CountdownTimerLayout extends FrameLayout {

    private ProgressBar progressBar;
    private TextView timerText;
    private ImageView closeIcon;
    private View progressBackground;
    private int totalMillis;

    public CountdownTimerLayout(Context context) {
        // All constructors chain to the four-argument one, which calls the four-argument
        // FrameLayout constructor available from API 21.
        this(context, null);
    }

    public CountdownTimerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CountdownTimerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.color_tv_countdown_timer, this, true);

        progressBar = (ProgressBar) findViewById(R.id.pbTimer);
        timerText = (TextView) findViewById(R.id.tvTimer);
        closeIcon = (ImageView) findViewById(R.id.ivClose);
        progressBackground = findViewById(R.id.progressBackground);

        applyStyle(context, attrs, defStyleAttr);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without XML attributes the default drawables and text size are kept.
        if (attrs != null) {
            TypedArray themeArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.CountdownTimerLayout,
                    defStyleAttr,
                    0
            );

            try {
                final boolean small = themeArray.getBoolean(R.styleable.CountdownTimerLayout_small, false);

                // The small style swaps the bar's progress and background drawables and shrinks
                // the text to a scaled size of 9; drawables come from the Context on API 21 and
                // above and from Resources below.
                if (small) {
                    Drawable smallIndicator;
                    Drawable smallBackground;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        smallIndicator = context.getDrawable(R.drawable.color_tv_small_counter);
                        smallBackground = context.getDrawable(R.drawable.color_tv_small_counter_background);
                        progressBar.setBackground(smallBackground);
                    } else {
                        smallIndicator = context.getResources().getDrawable(R.drawable.color_tv_small_counter);
                        smallBackground = context.getResources().getDrawable(R.drawable.color_tv_small_counter_background);
                        progressBar.setBackgroundDrawable(smallBackground);
                    }

                    progressBar.setProgressDrawable(smallIndicator);
                    timerText.setTextSize(SdkUtils.scaleSize(9));
                }
            } finally {
                // Recycled in finally so the TypedArray is returned even if a lookup throws.
                themeArray.recycle();
            }
        }
    }

    public void resetTimer() {
        // Leaves the bar empty and shows the close icon in place of the number.
        timerText.setVisibility(GONE);
        closeIcon.setVisibility(VISIBLE);
        progressBar.setProgress(0);
    }

    public void hideViews() {
        closeIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        progressBackground.setVisibility(GONE);
    }

    public void showViews() {
        closeIcon.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        progressBackground.setVisibility(VISIBLE);
    }

    public int getTotalMillis() {
        return totalMillis;
    }

    public void setProgress(int millisPassed) {
        progressBar.setProgress(millisPassed);
        // Adds one so the label counts whole seconds from 1: with totalMillis 10000, 4500 ms shows
        // 5, and 10000 ms gives 11, which is capped to 10.
        int second = millisPassed / 1000 + 1;
        final int totalSeconds = totalMillis / 1000;

        // Ensure the timer never exceeds the total seconds
        second = second > totalSeconds ? totalSeconds : second;
        timerText.setText(String.valueOf(second));
    }

    public void setTotalMillis(int totalMillis) {
        this.totalMillis = totalMillis;

        timerText.setText(String.format(Locale.US, "%d", totalMillis / 1000));
        progressBar.setMax(this.totalMillis);
        // The bar starts full; setProgress later sets it to the elapsed value.
        progressBar.setProgress(this.totalMillis);
    }
}
