/*
 * Fragment with no layout of its own: initView returns null, and replies are ignored.
 */
package com.chat.robot.ui.frag;

import android.view.View;

public class FragRtcCall extends FragmentRTCBase {


     @Override
     public View initView() {
          return null;
     }

     @Override
     public void onSuccess(String result, String msg, int tag) {

     }
}
