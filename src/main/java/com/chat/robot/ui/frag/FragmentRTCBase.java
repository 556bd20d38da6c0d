/*
 * Abstract FragmentBase subclass that adds no members; FragRtcCall extends it.
 */
package com.chat.robot.ui.frag;

import com.beldetec.common.frag.FragmentBase;

public abstract class FragmentRTCBase extends FragmentBase {
}
