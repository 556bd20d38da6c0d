/*
 * Binds each WalletCharge to a coin-package row with a coin count, an optional bonus line, a
 * first-charge badge and a price button. Tapping the price calls the listener given to
 * setOnItemClickListener with the row position. The click handler calls that listener without a
 * null check, so callers set it before the rows can be tapped.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.WalletCharge;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilString;

import java.util.List;

public class AdapterCoinCharge extends AdapterBase<WalletCharge>
{
    /**
     * Receives price taps. Only the position argument it gets is meaningful.
     */
    private AdapterView.OnItemClickListener listener;

    public AdapterCoinCharge(BaseActivity mActivity, List<WalletCharge> mList, int res)
    {
        super(mActivity, mList, res);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void dealData(ViewHolder holder, WalletCharge walletCharge, int position)
    {
        ImageView iv_icon = (ImageView) holder.getViewById(R.id.iv_icon);
        TextView tv_coin = (TextView) holder.getViewById(R.id.tv_coin);
        ImageView iv_charge_first = (ImageView) holder.getViewById(R.id.iv_charge_first);
        TextView tv_send = (TextView) holder.getViewById(R.id.tv_send);
        TextView tv_charge = (TextView) holder.getViewById(R.id.tv_charge);
        // The extra-coin line is shown only when getDescsend() names a bonus other than 0. Both
        // branches set every view they touch because rows are recycled.
        if (UtilString.isEmpty(walletCharge.getDescsend()) || "0".equals(walletCharge.getDescsend()))
        {
            tv_send.setVisibility(View.GONE);
            iv_icon.setImageResource(R.drawable.icon_wallet);
        } else
        {
            tv_send.setVisibility(View.VISIBLE);
            tv_send.setText("限时多送" + walletCharge.getDescsend() + "金币");
            iv_icon.setImageResource(R.drawable.icon_wallet);
        }
        tv_coin.setText(walletCharge.getDescnum() + "金币");
        // The badge appears only when the tag exactly matches this literal. An empty tag or any
        // other tag hides it, and both branches set the visibility so a recycled row never keeps a
        // stale badge.
        if (!UtilString.isEmpty(walletCharge.getTag()) && walletCharge.getTag().equals("首冲特惠"))
        {
            iv_charge_first.setVisibility(View.VISIBLE);
        } else
        {
            iv_charge_first.setVisibility(View.GONE);
        }
        // The currency sign and a space are prefixed to the raw money value, so a money of 6 shows
        // as "¥ 6".
        tv_charge.setText("\u00a5 " + walletCharge.getMoney());
        // The listener is replaced on every bind so the captured position matches the item now
        // shown in a recycled row.
        tv_charge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The parent and the view are passed as null and the id as -1. Receivers must rely
                // only on position.
                listener.onItemClick(null, null, position, -1);
            }
        });
    }
}
