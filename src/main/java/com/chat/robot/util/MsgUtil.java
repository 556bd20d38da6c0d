/*
 * Builds an outgoing chat Msg from the sender's profile, the recipient id and a distance.
 */
package com.chat.robot.util;

import com.beldetec.common.model.User;
import com.beldetec.common.utils.UtilTime;
import com.chen.im.entity.Msg;

public class MsgUtil {

    public static Msg getMsg(User mUser, Integer touserid, String distance) {
        Msg msg = new Msg();
        msg.setHead_url(mUser.getHeadUrl());
        msg.setNickname(mUser.getNickname());
        msg.setUserid(mUser.getId());
        msg.setTouserid(touserid);
        msg.setDistance(distance);
        msg.setIsRead(1);
        msg.setIsreturn(0);
        msg.setState(0);
        // One timestamp feeds both the order number, combined with UtilRandom.get6Code(), and the
        // creation time, so the two match.
        long currentTimeMillis = System.currentTimeMillis();
        msg.setOrdernum(currentTimeMillis +UtilRandom.get6Code());
        msg.setCreatetime(UtilTime.getTimeMilliSecond(currentTimeMillis));
        return msg;
    }


}
