/*
 * DatePickerDialog that registers itself as its own show and dismiss listener, with empty
 * handlers; a subclass can override onShow or onDismiss to react to either event.
 */
package com.IxtaNor.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DismissAwareDatePickerDialog extends DatePickerDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {


    public DismissAwareDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        // A later call to either setter replaces this self-registration.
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
