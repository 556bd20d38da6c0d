/*
 * Shows one marked location passed as intent extras: latitude and longitude as strings, plus an
 * address line and a place name. The activity's lifecycle calls are forwarded to the AMap MapView,
 * starting with onCreate before any map access. initView fills the two address labels, places a
 * marker at the point and moves the camera there at zoom level 17.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.chat.robot.R;
import com.beldetec.common.utils.UtilString;
import com.umeng.analytics.MobclickAgent;

public class MapActivity extends BaseDataActivity implements View.OnClickListener{
    private MapView map;
    private LinearLayout llTitle;
    private ImageView ivBack;
    private TextView tvAddressTitle;
    private TextView tvAddressDesc;
    private MapView mMapView;
    private int isMe;
    private String latitude;
    private String longitude;
    private String address;
    private String addressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The map view is created before initView reads and sets up its map.
        mMapView = findViewById(R.id.map);
        // The MapView receives the saved state here; onSaveInstanceState below writes the map's
        // state into that same bundle.
        mMapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isMe = intent.getIntExtra("isMe",1);
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        address = intent.getStringExtra("address");
        addressName = intent.getStringExtra("addressName");
        initView();
        initData();

    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        tvAddressTitle = findViewById(R.id.tv_address_title);
        tvAddressDesc = findViewById(R.id.tv_address_desc);
        mMapView = findViewById(R.id.map);
        ivBack.setOnClickListener(this);
        setStatusBarHeiht();
        AMap map = mMapView.getMap();
        tvAddressDesc.setText(address);
        tvAddressTitle.setText(addressName);
        // If either coordinate is missing, both are replaced by fixed default coordinates, so a
        // marker is always placed.
        if (UtilString.isEmpty(latitude)||UtilString.isEmpty(longitude)){
            longitude = "116.405285";
            latitude = "39.904989";
        }
        // Both strings must parse as numbers, or Double.valueOf throws NumberFormatException.
        LatLng latlang = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        // The marker's info window uses the place name as its title and the address as its
        // snippet.
        map.addMarker(new MarkerOptions().position(latlang).title(addressName)
                .snippet(address).draggable(true));
        CameraUpdate mUpdate = CameraUpdateFactory.newLatLng(latlang);
        CameraUpdate mUpdateScale = CameraUpdateFactory.zoomTo(17);
        // The camera is centred on the point first, and the zoom to level 17 is applied as a
        // separate update afterwards.
        map.moveCamera(mUpdate);
        map.moveCamera(mUpdateScale);

    }

    private void initData() {
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is released after the superclass teardown.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // Resumes the map together with the activity; onPause below stops it while the activity is
        // in the background.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map add its own state to the activity's bundle, which comes back through
        // onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
