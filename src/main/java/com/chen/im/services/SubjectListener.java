package com.chen.im.services;

/**
 * 被观察者
 */

public interface SubjectListener {
}
