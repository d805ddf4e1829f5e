/*
 * Shows a centered modal dialog with an animated spinner and an optional message over a light dim.
 * The static show method builds, fills, configures and displays the dialog in one call and hands
 * it back so the caller can dismiss it later. The spinner animation is started from the focus
 * callback once the content view set in show is in place.
 */
package com.talnolin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianzhi.snjtravel.R;

public class ProgressDialog extends Dialog {


    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs on every focus change, gained or lost, and starts the animation each time. It runs
     * after show has set the content view, so the image view exists here but not in the
     * constructor. The image view's background must be an AnimationDrawable, or the cast throws.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = findViewById(R.id.imageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }


    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable, boolean cancelableOutsite, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.ProgressDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.widget_progress_dialog);
        // A null or empty message hides the text view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(message)) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txtMessage = dialog.findViewById(R.id.message);
            // Text holding both a closing-tag marker and a '>' is parsed as HTML, so "<b>Wait</b>"
            // shows as bold, while plain text such as "a > b" is shown as is.
            if (message.toString().contains("</") && message.toString().contains(">")) {
                txtMessage.setText(Html.fromHtml(message.toString()));
            } else {
                txtMessage.setText(message);
            }
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableOutsite);
        dialog.setOnCancelListener(onCancelListener);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dim level behind the dialog, where 0 is no dimming and 1 is fully dark.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
