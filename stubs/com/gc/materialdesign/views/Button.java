// Stand-in for the materialdesign library's button base class (not served): a box holding the
// label in the TextView field textButton, its text from android:text.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class Button extends RelativeLayout {
    protected TextView textButton;

    public Button(Context context, AttributeSet attrs, int textColor) {
        super(context, attrs);
        textButton = new TextView(context);
        textButton.setGravity(Gravity.CENTER);
        textButton.setTextColor(textColor);
        textButton.setPadding(32, 16, 32, 16);
        if (attrs != null) {
            textButton.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(textButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    public void setText(String text) {
        textButton.setText(text);
    }

    public TextView getTextView() {
        return textButton;
    }
}
