/*
 * Shows each picture slot of a post being composed. Type 0 draws a drawable resource by ID, type 1
 * loads a local file path through UtilGlide, and any other type leaves the image view unchanged.
 */
package com.chat.robot.ui.adapter;

import android.widget.ImageView;

import com.chat.robot.R;
import com.chat.robot.model.PublishDynamicsPic;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilGlide;

import java.util.List;

public class AdapterPublishDynamicsPic extends AdapterBase<PublishDynamicsPic> {

    public AdapterPublishDynamicsPic(BaseActivity mActivity, List<PublishDynamicsPic> mList, int itemLayoutId) {
        super(mActivity, mList, itemLayoutId);
    }

    @Override
    public void dealData(ViewHolder holder, PublishDynamicsPic item, int position) {
        // Logs each item's type at error level on every bind.
        LogUtils.e("item=====type==>"+item.getType());
        ImageView iv_img = (ImageView) holder.getViewById(R.id.iv_img);
        if(item.getType() == 0){
            iv_img.setImageResource(item.getRid());
        }else if(item.getType() == 1){
            UtilGlide.setLocalImg(mActivity, item.getPath(), iv_img);
        }
    }
}
