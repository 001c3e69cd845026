/*
 * Builds its whole layout in code, a centered vertical column of spinner and text, so it needs no
 * layout resource.
 */
package com.example.cleanupmasterexpressedition_android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small loading dialog: a spinner and a message; it cannot be cancelled by the user.
 */
public class WaitDialog extends Dialog {

    public TextView tvMessage;

    public WaitDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp in pixels: at density 2.0 that is 48 px on every side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        setContentView(layout);
        // Neither back nor a tap outside closes it, so the code that shows it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
