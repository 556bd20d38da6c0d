/*
 * Empty class with no fields or methods of its own.
 */
package com.chen.im;

public class Listener {

}
