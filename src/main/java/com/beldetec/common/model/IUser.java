/*
 * Empty marker interface with no members.
 */
package com.beldetec.common.model;

public interface IUser {
}
