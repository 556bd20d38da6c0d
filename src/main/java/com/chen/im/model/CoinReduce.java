/*
 * Plain data holder for seven double values, each exposed through a matching getter and setter
 * with no checks or derived logic. Every field starts at 0.0 until its setter runs, so a reader
 * cannot tell an unset value from an explicit zero.
 */
package com.chen.im.model;

public class CoinReduce {
	/**
	 * Field names keep their upper-case spelling inside the accessor names, e.g. COIN_RTC pairs
	 * with getCOIN_RTC and setCOIN_RTC, so renaming a field means renaming both accessors with it.
	 */
	private double COIN_RTC;
	private double COIN_MATCH_CHAT;
	private double COIN_MATCH_RTC;
	private double COIN_REGISTER_SEND;
	private double COIN_CHAT;
	private double COIN_RTC_MATCH_SILL;
	private double COIN_CHAT_MATCH_SILL;
	public double getCOIN_RTC() {
		return COIN_RTC;
	}
	public void setCOIN_RTC(double COIN_RTC) {
		this.COIN_RTC = COIN_RTC;
	}
	public double getCOIN_MATCH_CHAT() {
		return COIN_MATCH_CHAT;
	}
	public void setCOIN_MATCH_CHAT(double COIN_MATCH_CHAT) {
		this.COIN_MATCH_CHAT = COIN_MATCH_CHAT;
	}
	public double getCOIN_MATCH_RTC() {
		return COIN_MATCH_RTC;
	}
	public void setCOIN_MATCH_RTC(double COIN_MATCH_RTC) {
		this.COIN_MATCH_RTC = COIN_MATCH_RTC;
	}
	public double getCOIN_REGISTER_SEND() {
		return COIN_REGISTER_SEND;
	}
	public void setCOIN_REGISTER_SEND(double COIN_REGISTER_SEND) {
		this.COIN_REGISTER_SEND = COIN_REGISTER_SEND;
	}
	public double getCOIN_CHAT() {
		return COIN_CHAT;
	}
	public void setCOIN_CHAT(double COIN_CHAT) {
		this.COIN_CHAT = COIN_CHAT;
	}
	public double getCOIN_RTC_MATCH_SILL() {
		return COIN_RTC_MATCH_SILL;
	}
	public void setCOIN_RTC_MATCH_SILL(double COIN_RTC_MATCH_SILL) {
		this.COIN_RTC_MATCH_SILL = COIN_RTC_MATCH_SILL;
	}
	public double getCOIN_CHAT_MATCH_SILL() {
		return COIN_CHAT_MATCH_SILL;
	}
	public void setCOIN_CHAT_MATCH_SILL(double COIN_CHAT_MATCH_SILL) {
		this.COIN_CHAT_MATCH_SILL = COIN_CHAT_MATCH_SILL;
	}
}
