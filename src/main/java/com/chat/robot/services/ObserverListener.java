/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.chat.robot.services;

public interface ObserverListener {

}
