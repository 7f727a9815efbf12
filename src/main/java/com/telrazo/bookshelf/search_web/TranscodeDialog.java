package com.telrazo.bookshelf.search_web;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks whether to read the recognised novel page transcoded. Yes calls onConfirm; no, back or a
 * tap outside calls onCancel.
 */
public class TranscodeDialog {

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    public static Dialog create(Context context, Callback callback) {
        return new AlertDialog.Builder(context)
                .setTitle("转码阅读")
                .setMessage("这是一个小说页面，是否转码阅读？")
                .setPositiveButton("是", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("否", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .create();
    }
}
