/*
 * Builds a list whose first row is the user's own position, taken from Global's latitude and
 * longitude and marked by default. It then starts an asynchronous search for up to 20 places
 * within 1000 m and appends each result when it arrives. selected holds the index of the marked
 * row: a tap moves the mark, and send returns that row's PoiItem.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.beldetec.common.constant.Global;
import com.chat.robot.R;
import com.chat.robot.model.MapSend;
import com.chat.robot.ui.adapter.AdapterMapSend;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place to send in a chat: where the user is, then the places around it that AMap's search finds. The
 * choice goes back as RESULT_OK with the PoiItem in "map".
 */
public class MapSendActivity extends BaseDataActivity implements PoiSearch.OnPoiSearchListener {
    private final List<MapSend> mList = new ArrayList<>();
    private AdapterMapSend mAdapter;
    /**
     * Index into mList of the marked row. It starts at 0, the own-position row, and rows are only
     * ever added, so it stays in range.
     */
    private int selected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_send);
        setStatusBarHeiht();
        LatLonPoint here = new LatLonPoint(Double.parseDouble(Global.latitude), Double.parseDouble(Global.longitude));
        add(new PoiItem("here", here, "我的位置", Global.latitude + "," + Global.longitude));
        mList.get(0).setIsSelect(1);
        ListView listView = findViewById(R.id.lv_list);
        mAdapter = new AdapterMapSend(this, mList, R.layout.item_map_send);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Clears the old row's mark before setting the new one, so the old row no longer shows
            // as marked.
            mList.get(selected).setIsSelect(0);
            mList.get(position).setIsSelect(1);
            selected = position;
            mAdapter.setList(mList);
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("map", mList.get(selected).getPoiItem()));
            finish();
        });
        // The query has no keyword, type or city. Page size 20 caps how many places one answer
        // holds, and the bound below limits them to a 1000 m circle around here.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        PoiSearch search = new PoiSearch(this, query);
        search.setBound(new PoiSearch.SearchBound(here, 1000));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    private void add(PoiItem item) {
        MapSend mapSend = new MapSend();
        mapSend.setPoiItem(item);
        mList.add(mapSend);
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // 1000 is AMap's success code. On any other code, or a null result, the list keeps only
        // the own-position row.
        if (code == 1000 && result != null) {
            for (PoiItem item : result.getPois()) {
                add(item);
            }
            mAdapter.setList(mList);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }
}
