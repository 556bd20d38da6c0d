package com.chen.im.services;

/**
 * 观察者和被观察者
 */

public interface ObserverListener {
}
