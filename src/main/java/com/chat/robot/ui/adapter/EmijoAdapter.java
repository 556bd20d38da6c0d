/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.chat.robot.ui.adapter;

public class EmijoAdapter
{
}
