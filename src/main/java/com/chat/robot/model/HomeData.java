/*
 * Public lists of Lunbo and People items; both are null until assigned.
 */
package com.chat.robot.model;

import com.chen.im.model.People;

import java.util.List;

public class HomeData {
    public List<Lunbo> lunbo;
    public List<People> people;
}
