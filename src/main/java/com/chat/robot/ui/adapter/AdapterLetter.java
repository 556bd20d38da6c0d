/*
 * Fills one row of a person list with the person's avatar, nickname and signature. dealData finds
 * each view by id through the ViewHolder that AdapterBase passes in.
 */
package com.chat.robot.ui.adapter;

import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.PersonLetter;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.view.CircularImage;

import java.util.List;

public class AdapterLetter extends AdapterBase<PersonLetter> {

    public AdapterLetter(BaseActivity mActivity, List<PersonLetter> mList, int id) {
        super(mActivity, mList, id);
    }

    /**
     * The views are looked up by id on every call, and position is not used here.
     */
    @Override
    public void dealData(ViewHolder viewHolder, PersonLetter personLetter, final int position) {
        CircularImage ciHead = (CircularImage) viewHolder.getViewById(R.id.ci_head);
        TextView tvName = (TextView) viewHolder.getViewById(R.id.tv_name);
        TextView tvSign = (TextView) viewHolder.getViewById(R.id.tv_sign);

        UtilGlide.setHead(mActivity, personLetter.getHead_url(), ciHead);
        tvName.setText(personLetter.getNickname());
        tvSign.setText(personLetter.getSign());
    }

}
