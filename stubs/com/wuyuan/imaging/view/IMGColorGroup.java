/*
 * Stand-in for the image editor library (com.wuyuan.imaging), which no registry serves: a working
 * replacement with only the members this app calls. See README.md.
 */
package com.wuyuan.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

/** Colour choices: each child is a choice shown in its own text colour. */
public class IMGColorGroup extends RadioGroup {

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour of the checked choice; white while none is checked. */
    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        return checked instanceof TextView ? ((TextView) checked).getCurrentTextColor() : Color.WHITE;
    }

    public void setCheckColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getCurrentTextColor() == color) {
                check(child.getId());
                return;
            }
        }
    }
}
