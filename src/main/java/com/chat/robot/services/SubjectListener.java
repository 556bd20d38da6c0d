package com.chat.robot.services;

/**
 * Declares no methods.
 */
public interface SubjectListener {

}
