/*
 * Shows one wallet history row. It picks a description from the record's way code, shows the first
 * 19 characters of the creation time, and shows the amount signed and colored by the record's
 * flag.
 */
package com.chat.robot.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.WalletRecord;
import com.beldetec.common.activity.BaseActivity;

import java.util.List;

public class AdapterWalletRecord extends AdapterBase<WalletRecord>{

    public AdapterWalletRecord(BaseActivity activity, List<WalletRecord> mList, int layoutId) {
        super(activity, mList, layoutId);
    }

    @Override
    public void dealData(ViewHolder holder, WalletRecord object,int position)
    {
        TextView tvDesc=(TextView)holder.getViewById(R.id.tv_desc);
        TextView tvTime=(TextView)holder.getViewById(R.id.tv_time);
        TextView tvCoin=(TextView)holder.getViewById(R.id.tv_coin);
        // Positive way codes are credits (1 is a sign-up task reward, 2 is a recharge). Negative
        // codes run from -1 (a gift to another user) down to -5 (a home-page chat match). No
        // branch matches any other value, so no description is set for it.
        if(object.getWay()==1)
        {
            tvDesc.setText("完成任务注册奖励");
        }
        else if(object.getWay()==2)
        {
            tvDesc.setText("充值");
        }
        else if(object.getWay()==-1)
        {
            tvDesc.setText("赠送 "+object.getTonickname()+" 礼物");
        }
        else if(object.getWay()==-2)
        {
            tvDesc.setText("和 "+object.getTonickname()+" 音视频通话1分钟");
        }
        else if(object.getWay()==-3)
        {
            tvDesc.setText("和 "+object.getTonickname()+" 聊天1句");
        }
        else if(object.getWay()==-4)
        {
            tvDesc.setText("首页视频匹配");
        }
        else if(object.getWay()==-5)
        {
            tvDesc.setText("首页聊天匹配");
        }
        // createtime must hold at least 19 characters, or substring throws
        // StringIndexOutOfBoundsException.
        tvTime.setText(object.getCreatetime().substring(0,19));
        // Flag 1 means coins gained, so num 20 shows as +20. Any other flag shows -20 in the
        // second color.
        if(object.getFlag()==1)
        {
            tvCoin.setTextColor(Color.parseColor("#7455ED"));
            tvCoin.setText("+"+object.getNum());
        }
        else
        {
            tvCoin.setTextColor(Color.parseColor("#333333"));
            tvCoin.setText("-"+object.getNum());
        }
    }
}
