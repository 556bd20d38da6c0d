/*
 * Public lists of PersonImg and Radar2Hello items; both are null until assigned.
 */
package com.chat.robot.model;

import com.chen.im.model.PersonImg;

import java.util.List;

public class HelloKnow {
    public List<PersonImg> pic;
    public List<Radar2Hello> hello;
}
