/*
 * A bottom-anchored dialog that inflates its own layout from a resource id in the constructor. In
 * onCreate it applies the cancel flags given at construction and pins the window to the bottom
 * edge. The window gets full width, content height and the dialog_ani window animation.
 */
package com.chat.robot.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.robot.R;

/**
 * 描述：底部弹出dialog
 */
public class DialogBottom extends Dialog
{
    private boolean iscancelable;
    private boolean isBackCancelable;
    private View view;
    private AppCompatActivity mActivity;
    public DialogBottom(AppCompatActivity mActivity,int layoutId,boolean iscancelable,boolean isBackCancelable)
    {
        super(mActivity, R.style.BottomDialog);
        this.mActivity=mActivity;
        // Inflating with a null parent drops the root element's own layout_width and
        // layout_height. That is why the window parameters set in onCreate decide the dialog's
        // size.
        this.view=View.inflate(mActivity,layoutId,null);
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
        dialogWindow.setGravity(Gravity.BOTTOM);//设置位置
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        /**
         * //该属性控制的是dialog宽度占屏幕的比例，和dialog中宽度自身的属性match_parent和wrap_content，慎用！！
         */
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // WRAP_CONTENT lets the dialog's height follow the inflated content, while the width
        // always fills the screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.dialog_ani);//设置动画
    }
    /**
     * Finds child views in the layout inflated by the constructor, so callers can wire listeners
     * right after construction and before show().
     */
    public View getViewById(int id)
    {
        return view.findViewById(id);
    }
}
