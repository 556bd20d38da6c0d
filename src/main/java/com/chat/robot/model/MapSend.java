package com.chat.robot.model;

import com.amap.api.services.core.PoiItem;

/**
 * Wraps a PoiItem with a selection flag that starts unselected; p is null until set.
 */
public class MapSend {
    /**0未选中1选中**/
    private int isSelect=0;
    private PoiItem p;

    public PoiItem getP() {
        return p;
    }

    public void setP(PoiItem p) {
        this.p = p;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }


}
