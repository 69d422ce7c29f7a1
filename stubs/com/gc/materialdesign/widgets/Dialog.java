// Stand-in for the materialdesign library's Dialog (not served): a title, a message, an optional
// cancel button and an accept button. Each button closes the dialog; accept first calls its
// listener with the accept button itself.
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;

public class Dialog extends android.app.Dialog {
    private final LinearLayout buttons;
    private final ButtonFlat buttonAccept;
    private View.OnClickListener onAcceptButtonClickListener;

    public Dialog(Context context, String title, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        layout.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);

        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttonAccept = new ButtonFlat(context, null);
        buttonAccept.setText("Accept");
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAcceptButtonClickListener != null) {
                    onAcceptButtonClickListener.onClick(buttonAccept);
                }
                dismiss();
            }
        });
        buttons.addView(buttonAccept);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void addCancelButton(String text) {
        ButtonFlat buttonCancel = new ButtonFlat(getContext(), null);
        buttonCancel.setText(text);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(buttonCancel, 0);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
    }

    public ButtonFlat getButtonAccept() {
        return buttonAccept;
    }
}
