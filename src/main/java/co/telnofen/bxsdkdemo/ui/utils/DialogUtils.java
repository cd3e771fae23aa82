/*
 * Dismisses a dialog only when it exists and is showing, so callers may pass null or a dialog that
 * is already closed.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.app.AlertDialog;

public class DialogUtils {
    public static void hideDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
