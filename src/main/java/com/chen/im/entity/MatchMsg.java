/*
 * BaseDataMsg subclass that adds no fields or methods of its own.
 */
package com.chen.im.entity;

public class MatchMsg extends BaseDataMsg {}
