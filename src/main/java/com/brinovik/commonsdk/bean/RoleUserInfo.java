/*
 * Serializable marker type with no fields or methods of its own.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class RoleUserInfo implements Serializable {
}
