package com.chat.robot.model;

/** A banner of the home data (HomeData.lunbo); no screen reads its fields. */
public class Lunbo {
}
