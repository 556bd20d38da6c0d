/*
 * Fills one list row per VIP plan with its title, description, monthly unit price, buy-button text
 * and optional discount and tag labels. A tap on the buy button hands the row position to the
 * listener set through setOnBuyVipListener. AdapterBase supplies the ViewHolder and calls dealData
 * for each row it binds.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.Vip;
import com.chat.robot.ui.listener.OnBuyVipListener;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilString;

import java.util.List;

public class AdapterVipType extends AdapterBase<Vip.VipBean>{
    /**
     * Receives buy(position) from every row. It must be set before any buy button is tapped,
     * because the click handler calls it directly.
     */
    private OnBuyVipListener listener;
    public AdapterVipType(BaseActivity activity, List<Vip.VipBean> mList, int layoutId) {
        super(activity, mList, layoutId);
    }


    public void setOnBuyVipListener(OnBuyVipListener listener)
    {
        this.listener=listener;
    }
    @Override
    public void dealData(ViewHolder holder, final Vip.VipBean object,final int position)
    {
        TextView tvVipTitle=(TextView)holder.getViewById(R.id.tv_vip_title);
        TextView tvDesc=(TextView)holder.getViewById(R.id.tv_desc);
        TextView tvTag=(TextView)holder.getViewById(R.id.tv_tag);
        TextView tvUnitPrice=(TextView)holder.getViewById(R.id.tv_unit_price);
        TextView tvBuy=(TextView)holder.getViewById(R.id.tv_buy);
        TextView tvReduce=(TextView)holder.getViewById(R.id.tv_reduce);
        tvVipTitle.setText(object.getMname());
        tvDesc.setText(object.getDesction());
        // The unit price gets a currency prefix and a per-month suffix, so a unit price of 30
        // shows as ¥30/月.
        tvUnitPrice.setText("¥"+object.getUnitPrice()+"/月");
        tvBuy.setText(object.getPriceDay());
        if(!UtilString.isEmpty(object.getReduce()))
        {
            tvReduce.setVisibility(View.VISIBLE);
            tvReduce.setText("已优惠"+object.getReduce()+"元");
        }
        else
        {
            // INVISIBLE keeps the discount line's space in the layout. The tag below uses GONE
            // instead and gives its space up.
            tvReduce.setVisibility(View.INVISIBLE);
        }
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row index reaches the listener. The parameters are final so that this
                // anonymous class can capture them.
                listener.buy(position);
            }
        });
        if(!UtilString.isEmpty(object.getTag()))
        {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(object.getTag());
        }
        else
        {
            tvTag.setVisibility(View.GONE);
        }
    }
}
