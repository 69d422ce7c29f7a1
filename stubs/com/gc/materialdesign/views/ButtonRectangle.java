// Stand-in for the materialdesign library's ButtonRectangle (not served): white text on a blue box
// that callers may recolour.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ButtonRectangle extends Button {
    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs, Color.WHITE);
        setBackgroundColor(Color.parseColor("#1E88E5"));
    }
}
