/*
 * Wraps a DialogAsk built from the coin tip layout and wires its recharge and cancel buttons; show
 * and dismiss pass straight through to that dialog. Back presses and outside touches are disabled,
 * so only the two buttons close it. Recharge first opens CoinRecharge2Activity.
 */
package com.chat.robot.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.ui.activity.CoinRecharge2Activity;

public class DialogCoinTip implements View.OnClickListener
{
    private DialogAsk mDialog;
    private TextView tvRecharge;
    private TextView tvText;
    private TextView tvCancle;
    private Activity mActivity;


    public DialogCoinTip(Activity mActivity)
    {
        this.mActivity=mActivity;
        // The dialog and its buttons are built eagerly here, so show() can be called as soon as
        // the object exists.
        initDialog();
    }
    private void initDialog()
    {
        mDialog=new DialogAsk(mActivity, View.inflate(mActivity, R.layout.dialog_coin_tip,null),false,false);
        tvRecharge=(TextView)mDialog.getViewById(R.id.tv_recharge);
        tvText=(TextView)mDialog.getViewById(R.id.tv_text);
        tvCancle=(TextView)mDialog.getViewById(R.id.tv_cancle);
        tvRecharge.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_recharge:
                // The recharge screen is started before the dialog is dismissed, so the user lands
                // on it as the dialog closes.
                mActivity.startActivity(new Intent(mActivity, CoinRecharge2Activity.class));
                mDialog.dismiss();
                break;
            case R.id.tv_cancle:
                mDialog.dismiss();
                break;
        }
    }


    public void show()
    {
        if(mDialog!=null)
            mDialog.show();
    }
    public void dismiss()
    {
        if(mDialog!=null)
            mDialog.dismiss();
    }
}
