/*
 * Callback for CustomAlertDialog's two buttons, called after it dismisses.
 */
package com.IxtaNor.callbacks;

public interface AlertActionListener {
    public void onPositiveClick();

    public void onNeutralClick();
}
