/*
 * Builds, shows and returns a spinner-style progress dialog with no title, which the user cannot
 * cancel, centred on screen with a 0.7 dim behind it.
 */
package com.IxtaNor.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.IxtaNor.R;

public class ProgressDialogHelper {

    public static AppProgressDialog show(Context context, String msg) {
        // If the themed constructor throws, this unthemed dialog is returned without ever being
        // shown.
        AppProgressDialog dialog = new AppProgressDialog(context);
        try {
            dialog = new AppProgressDialog(context, R.style.ProgressDialog);
            dialog.setMessage(msg);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            // Window features must be requested before the dialog is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Window window = dialog.getWindow();
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
            dialog.show();

            // Dim settings are applied after show; assigning flags replaces all other window flags
            // with FLAG_DIM_BEHIND.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 0.7f;
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(wlp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

}
