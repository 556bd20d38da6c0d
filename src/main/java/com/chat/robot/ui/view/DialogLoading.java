/*
 * Builds a centered dialog that shows a looping frame animation, themed by R.style.dialog. The
 * constructor is private, so these factories are the only way to get one. The first factory fixes
 * the cancel behavior, and the second lets the caller pick it. The animation is started during
 * creation, before the dialog is shown.
 */
package com.chat.robot.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chat.robot.R;

public class DialogLoading extends Dialog {

    private DialogLoading(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 生成自定义的ProgressDialog
     *
     * @param context 上下文
     * @return dialog
     */
    public static DialogLoading createDialog(Context context) {
        DialogLoading mDialog = new DialogLoading(context, R.style.dialog);
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView iv_loading = v.findViewById(R.id.iv_loading);
        // The cast needs the layout's iv_loading image to be an animation-list drawable; any other
        // drawable throws here.
        AnimationDrawable loadingAnimation = (AnimationDrawable) iv_loading.getDrawable();
        loadingAnimation.start();
        mDialog.setContentView(v);
        // Taps outside are ignored, but the back key still dismisses the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return mDialog;
    }

    /**
     * 生成自定义的ProgressDialog
     *
     * @param context 上下文
     * @return dialog
     */
    public static DialogLoading createDialog(Context context, boolean isCancelable, boolean isOutSideQuit) {
        DialogLoading mDialog = new DialogLoading(context, R.style.dialog);
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView iv_loading = v.findViewById(R.id.iv_loading);
        AnimationDrawable loadingAnimation = (AnimationDrawable) iv_loading.getDrawable();
        loadingAnimation.start();
        mDialog.setContentView(v);
        // For example (false, false) makes a dialog that neither back nor an outside tap can
        // close, so the caller must dismiss it.
        mDialog.setCanceledOnTouchOutside(isOutSideQuit);
        mDialog.setCancelable(isCancelable);
        mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return mDialog;
    }

}
