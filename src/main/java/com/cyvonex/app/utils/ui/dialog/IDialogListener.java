/*
 * Nested callback interface whose single method takes a BaseDialog.
 */
package com.cyvonex.app.utils.ui.dialog;

import app.dialog.queue.BaseDialog;

public interface IDialogListener {
    interface OnDismissListener {
        void onDismiss(BaseDialog optionDialog);
    }
}
