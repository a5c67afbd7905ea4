/*
 * Base activity that sets the subclass layout in onCreate and holds at most one blocking progress
 * dialog, which ProgressDialogHelper creates and dismissProgress clears.
 */
package com.IxtaNor.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseProgressActivity extends AppCompatActivity {

    private AppProgressDialog progress;

    protected abstract int getLayoutId();

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public void showProgress() {
        // A dialog that is already showing is reused, so repeated calls never stack two spinners.
        if (progress == null || !progress.isShowing()) {
            progress = ProgressDialogHelper.show(BaseProgressActivity.this, "Your request is being process...Please wait!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
