package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.view.CircularImage;
import com.chat.robot.R;
import com.chat.robot.ui.frag.FragRtcCall;

/**
 * A video or voice call (extras toUserId, toUserNickname, toUserHead). The call itself needs a camera and an RTC
 * service, which this host lacks and no class of the app names, so the screen shows whom it calls and hangs up.
 */
public class RTCActivity extends BaseDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("toUserNickname"));
        UtilGlide.setHead(this, getIntent().getStringExtra("toUserHead"), (CircularImage) findViewById(R.id.ci_head));
        findViewById(R.id.tv_hang_up).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new FragRtcCall()).commit();
        }
    }
}
