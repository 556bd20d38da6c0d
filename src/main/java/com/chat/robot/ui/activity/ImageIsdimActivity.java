/*
 * Shows one image full screen in a zoomable PhotoView and closes itself after a countdown that
 * starts only once the image has loaded. The url extra decides how it is loaded. Values containing
 * "http", a second fixed keyword, or local storage path parts go to Glide unchanged, and anything
 * else is prefixed with a fixed server base. Each load callback shows the countdown label and
 * posts the first tick to mHandler. mHandler lowers second once a second and finishes the activity
 * when it reaches zero, and onDestroy removes any tick still pending.
 */
package com.chat.robot.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chat.robot.R;
import com.chat.robot.ui.view.photoview.PhotoView;
import com.beldetec.common.utils.UtilString;
import com.umeng.analytics.MobclickAgent;

public class ImageIsdimActivity extends BaseDataActivity {
    private String url;
    private PhotoView photoView;
    private TextView tvTime;
    /**
     * Seconds left. Ticks one second apart show 4, 3, 2, 1 and 0, and the next tick finishes, so
     * the screen closes about six seconds after the image appears.
     */
    private int second = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_isdim);

        url = getIntent().getStringExtra("url");
        photoView = findViewById(R.id.photo_view);
        tvTime = findViewById(R.id.tv_time);
        // Placeholder, error and fallback all use the same drawable. DiskCacheStrategy.ALL keeps
        // both the original and the transformed image on disk.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_bg).error(R.drawable.head_bg).diskCacheStrategy(DiskCacheStrategy.ALL) .fallback(R.drawable.head_bg);
        // The tests run in order, so a url containing "http" takes this branch even if it also
        // matches a later test. A url that passes none of them reaches the last branch.
        if (!UtilString.isEmpty(url) && url.contains("http")) {
            // The countdown starts only from onResourceReady, so a failed load leaves the screen
            // open.
            Glide.with(this).load(url).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                    tvTime.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        } else if (!UtilString.isEmpty(url) && url.contains("即友")) {
            Glide.with(this).load(url).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                    tvTime.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        } else if (!UtilString.isEmpty(url) && (url.contains("storage") || url.contains("emulated"))) {
            Glide.with(this).load(url).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                    tvTime.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        } else {
            // Values that pass none of the tests are treated as paths on a fixed server and joined
            // to its base.
            Glide.with(this).load("http://203.0.113.10:9000/" + url).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                    tvTime.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        }
    }

    // 每秒倒计时一次，归零后关闭页面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The check comes before the decrement, so the label's last value is 0 and finish runs
            // one tick after that.
            if (second == 0) {
                finish();
            } else {
                second--;
                tvTime.setText(second + "秒后自动销毁");
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        };
    };

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so it cannot run after the activity is destroyed.
        mHandler.removeMessages(0);
        super.onDestroy();
    }
}
