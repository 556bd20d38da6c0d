/*
 * A centered, full-width dialog on the dialog_transparent theme, otherwise set up like DialogAsk.
 * It takes a view from the caller and fixes the cancel flags at construction, then applies the
 * window gravity and width in onCreate.
 */
package com.chat.robot.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chat.robot.R;

public class DialogTransparent extends Dialog {
    private boolean iscancelable;
    private boolean isBackCancelable;
    private View view;
    private Context context;
    public DialogTransparent(Context context,View view,boolean iscancelable,boolean isBackCancelable)
    {
        super(context, R.style.dialog_transparent);
        this.context=context;
        this.view=view;
        this.iscancelable=iscancelable;
        this.isBackCancelable=isBackCancelable;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //置入布局
        setContentView(view);
        //是否能将其dimiss
        setCancelable(iscancelable);
        //是否允许你点击背景使弹出框体dimiss
        setCanceledOnTouchOutside(isBackCancelable);

        // 获取当前Activity所在的窗体
        Window dialogWindow =getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//设置位置
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p =  dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width comes from the default display in pixels; the height stays as the theme and
        // content set it.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
    }


    /**
     * Looks up children in the supplied view rather than the window, so this works even before
     * show() has created the window.
     */
    public View getViewById(int id)
    {
        return view.findViewById(id);
    }
}
