/*
 * ProgressDialog subclass with no added behaviour; ProgressDialogHelper builds it through the
 * themed constructor.
 */
package com.IxtaNor.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class AppProgressDialog extends  ProgressDialog {

    public AppProgressDialog(Context context) {
        super(context);
    }

    public AppProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
