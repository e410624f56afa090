/*
 * Serializable marker type with no members; inside UserInfoDetails the nested UserBean hides this
 * one.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
}
