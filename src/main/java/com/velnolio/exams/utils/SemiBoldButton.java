/*
 * Sets the semi-bold face from fonts/Raleway-SemiBold.ttf in every constructor, so the button
 * shows it whether built in code or inflated from a layout.
 */
package com.velnolio.exams.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the semi-bold Raleway face from the app's assets.
 */
public class SemiBoldButton extends Button {

    public SemiBoldButton(Context context) {
        super(context);
        applyFont(context);
    }

    public SemiBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SemiBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Runs after super has applied the layout attributes, so this face replaces any typeface they
     * set; each button loads the file anew.
     */
    private void applyFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-SemiBold.ttf"));
    }
}
