/*
 * Lists places from map search results, showing each POI's title and snippet plus a check mark on
 * the selected entry.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chat.robot.R;
import com.chat.robot.model.MapSend;
import com.beldetec.common.activity.BaseActivity;

import java.util.List;

public class AdapterMapSend extends AdapterBase<MapSend> {
    /**
     * These fields hold the views of whichever row was bound last; dealData overwrites them on
     * every call, so they keep nothing that matters between calls.
     */
    private TextView tvTitle, tvDesc;
    private ImageView ivSelect;

    public AdapterMapSend(BaseActivity mActivity, List<MapSend> mList, int id) {
        super(mActivity, mList, id);
    }

    @Override
    public void dealData(ViewHolder viewHolder, MapSend mapSend, final int position) {
        tvTitle = (TextView) viewHolder.getViewById(R.id.tv_title);
        tvDesc = (TextView) viewHolder.getViewById(R.id.tv_desc);
        ivSelect = (ImageView) viewHolder.getViewById(R.id.iv_select);

        PoiItem poiItem = mapSend.getPoiItem();

        tvTitle.setText(poiItem.getTitle());
        tvDesc.setText(poiItem.getSnippet());
        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
        // shift when the selection changes.
        if (mapSend.getIsSelect() == 0) {
            ivSelect.setVisibility(View.INVISIBLE);
        }else {
            ivSelect.setVisibility(View.VISIBLE);
        }
    }
}
