/*
 * Shows a WalletCharge as a recharge tile with its coin number and price, styled as selected or
 * normal from the model's isSelect flag. The adapter only reads that flag, so whatever changes the
 * selection must rebind the list to restyle the tiles.
 */
package com.chat.robot.ui.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.WalletCharge;
import com.beldetec.common.activity.BaseActivity;

import java.util.List;

public class AdapterCoinRecharge2 extends AdapterBase<WalletCharge>
{

    public AdapterCoinRecharge2(BaseActivity mActivity, List<WalletCharge> mList, int res)
    {
        super(mActivity, mList, res);
    }

    @Override
    public void dealData(ViewHolder holder, WalletCharge walletCharge, int position)
    {
        TextView tv_coin_num = (TextView) holder.getViewById(R.id.tv_coin_num);
        TextView tv_money = (TextView) holder.getViewById(R.id.tv_money);
        LinearLayout ll_root = (LinearLayout) holder.getViewById(R.id.ll_root);
        // Only the value 1 counts as selected. Each branch sets both text colours and the
        // background, so a recycled tile never keeps the previous style.
        if (walletCharge.getIsSelect() == 1)
        {
            tv_coin_num.setTextColor(Color.parseColor("#ffffff"));
            tv_money.setTextColor(Color.parseColor("#ffffff"));
            ll_root.setBackgroundResource(R.drawable.bg_coin_recharge2_sel);
        } else
        {
            tv_coin_num.setTextColor(Color.parseColor("#333333"));
            tv_money.setTextColor(Color.parseColor("#333333"));
            ll_root.setBackgroundResource(R.drawable.bg_coin_recharge2_nor);
        }
        // A num of 100 and a money of 10 display as "100金币" and "10元".
        tv_coin_num.setText(walletCharge.getNum() + "金币");
        tv_money.setText(walletCharge.getMoney() + "元");
    }
}
