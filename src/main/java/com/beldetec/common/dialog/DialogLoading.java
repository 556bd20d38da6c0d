/*
 * Builds a centered loading dialog whose content is an inflated layout holding an animated image.
 * Both factory methods start the frame animation before returning. They differ only in whether
 * back-key and outside-touch dismissal are fixed or passed in by the caller.
 */
package com.beldetec.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beldetec.common.R;

public class DialogLoading extends Dialog {
    /**
     * The constructor is private, so instances can only come from createDialog, which always
     * attaches the animated layout.
     */
    private DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DialogLoading createDialog(Context context){
        DialogLoading customProgressDialog = new DialogLoading(context, R.style.dialog);//主题——背景颜色
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);  //自定义引入布局
        ImageView ivLoading = view.findViewById(R.id.iv_loading);
        // The cast assumes the iv_loading image drawable is an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getDrawable();
        ad.start(); //先要通过getDrawable()拿到AnimationDrawable,然后再start
        customProgressDialog.setContentView(view);
        customProgressDialog.setCanceledOnTouchOutside(false);
        // The back key can dismiss the dialog, but a tap outside it cannot.
        customProgressDialog.setCancelable(true);
        // Gravity is changed on the window attributes after the content view has been set.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;//弹框方向
        return customProgressDialog;
    }

    /**
     * cancel controls back-key dismissal and onTouchOutside controls outside taps; for example
     * (false, false) gives a dialog that only closes through dismiss().
     */
    public static DialogLoading createDialog(Context context,boolean cancel,boolean onTouchOutside){
        DialogLoading customProgressDialog = new DialogLoading(context, R.style.dialog);//主题——背景颜色
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);  //自定义引入布局
        ImageView ivLoading = view.findViewById(R.id.iv_loading);
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getDrawable();
        ad.start(); //先要通过getDrawable()拿到AnimationDrawable,然后再start
        customProgressDialog.setContentView(view);
        customProgressDialog.setCanceledOnTouchOutside(onTouchOutside);
        customProgressDialog.setCancelable(cancel);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;//弹框方向
        return customProgressDialog;
    }
}
