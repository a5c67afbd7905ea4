/*
 * Dialog base that listens to its own show and dismiss events through empty hooks that subclasses
 * may override; CustomAlertDialog extends it.
 */
package com.IxtaNor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DismissAwareDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener{



    public DismissAwareDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Calling either setter again replaces these hooks.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
