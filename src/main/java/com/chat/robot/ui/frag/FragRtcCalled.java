/*
 * Fragment that builds no view, since initView returns null, and ignores every server reply.
 */
package com.chat.robot.ui.frag;

import android.view.View;

import com.beldetec.common.frag.FragmentBase;

public class FragRtcCalled extends FragmentBase {

     @Override
     public View initView() {
          return null;
     }

     @Override
     public void onSuccess(String result, String msg, int tag) {

     }
}
