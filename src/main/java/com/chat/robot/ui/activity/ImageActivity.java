/*
 * Loads the url extra into the PhotoView through UtilGlide when created. Any click on that view
 * finishes the activity, so the whole screen is the picture and also its close target.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;

import com.beldetec.common.utils.UtilGlide;
import com.chat.robot.R;
import com.chat.robot.ui.view.photoview.PhotoView;

/**
 * One picture full screen (extra "url"), zoomable; a tap closes it.
 */
public class ImageActivity extends BaseDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        PhotoView photoView = findViewById(R.id.photo_view);
        UtilGlide.setImage(this, getIntent().getStringExtra("url"), photoView);
        photoView.setOnClickListener(v -> finish());
    }
}
