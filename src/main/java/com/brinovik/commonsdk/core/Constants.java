/*
 * Holds a shared regex matching 11 digits: 1, then 3–9, then nine digits.
 */
package com.brinovik.commonsdk.core;

public interface Constants {
   String PHONE_REGULAR = "^1[3-9]\\d{9}$";//电话号码的规范
}
