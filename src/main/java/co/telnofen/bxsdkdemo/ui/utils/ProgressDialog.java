/*
 * One shared factory that builds a new loading dialog from the dialog_progress layout on each
 * call.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.app.AlertDialog;
import android.content.Context;

import co.telnofen.bxsdkdemo.R;

/**
 * 加载中的对话框
 */
public class ProgressDialog {
    private static final ProgressDialog INSTANCE = new ProgressDialog();

    public static ProgressDialog getInstance() {
        return INSTANCE;
    }

    /**
     * Each call returns a fresh dialog. Because it is not cancellable, the back key and taps
     * outside cannot close it, so the caller must dismiss it.
     */
    public AlertDialog create(Context context) {
        return new AlertDialog.Builder(context)
                .setView(R.layout.dialog_progress)
                .setCancelable(false)
                .create();
    }
}
