/*
 * Themed alert with a title, a message and one or two buttons, which the user cannot cancel: type
 * 1 shows only the positive button and type 2 wires both. Each button click first dismisses the
 * dialog and then calls the optional AlertActionListener, so listener code runs after the dialog
 * has closed. Button labels can be changed after construction through the public setters.
 */
package com.IxtaNor.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IxtaNor.R;
import com.IxtaNor.callbacks.AlertActionListener;

public class CustomAlertDialog extends DismissAwareDialog implements View.OnClickListener {
    private Button positiveButton, neutralButton;
    private TextView titleView, messageView;
    private AlertActionListener actionListener;
    private ScrollView scrollView;

    public CustomAlertDialog(Context context, int type, String title, String message,
                             AlertActionListener alertActionListener) {
        super(context, R.style.CustomAlertDialogTheme);
        setContentView(R.layout.dialog_alert_layout);
        // A null listener leaves actionListener null, and onClick checks for that before each
        // call.
        if (alertActionListener != null) {
            this.actionListener = alertActionListener;
        }

        titleView = findViewById(R.id.tvDATitle);
        messageView = findViewById(R.id.tvDAMessage);
        positiveButton = findViewById(R.id.btnDAPositive);
        neutralButton = findViewById(R.id.btnDANeutral);
        scrollView = findViewById(R.id.alertDialogScroll);

        setTitle(title);
        // A null message is shown as empty text.
        setMessage(message == null ? "" : message);

        // A type other than 1 or 2 attaches no click handlers, so neither button responds and only
        // code can close the non-cancelable dialog.
        if (type == 1) {
            positiveButton.setOnClickListener(this);
            neutralButton.setOnClickListener(null);
            neutralButton.setVisibility(View.GONE);
        }
        if (type == 2) {
            positiveButton.setOnClickListener(this);
            neutralButton.setOnClickListener(this);
        }
        // Back presses and outside touches are ignored, so the user can close the dialog only
        // through the buttons.
        this.setCancelable(false);
    }

    private void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNeutralButtonText(String buttonText) {
        if (neutralButton != null) {
            neutralButton.setText(buttonText);
        }
    }

    public void setPositiveButtonText(String buttonText) {
        if (positiveButton != null) {
            positiveButton.setText(buttonText);
        }
    }

    @Override
    public void onClick(View v) {
        // Matching on the view id lets one handler serve both buttons.
        if (v.getId() == R.id.btnDAPositive) {
            dismiss();
            if (actionListener != null) {
                actionListener.onPositiveClick();
            }

        } else if (v.getId() == R.id.btnDANeutral) {
            dismiss();
            if (actionListener != null) {
                actionListener.onNeutralClick();
            }

        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener);
    }
}
