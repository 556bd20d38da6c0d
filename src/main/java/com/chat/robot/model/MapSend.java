package com.chat.robot.model;

import com.amap.api.services.core.PoiItem;

/**
 * Wraps a PoiItem with a selection flag that starts unselected; the item is null until set.
 */
public class MapSend {
    /**0未选中1选中**/
    private int isSelect=0;
    private PoiItem poiItem;

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }


}
