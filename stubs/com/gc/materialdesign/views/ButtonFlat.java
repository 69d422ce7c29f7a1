// Stand-in for the materialdesign library's ButtonFlat (not served): a text button with no box.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ButtonFlat extends Button {
    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#1E88E5"));
    }
}
