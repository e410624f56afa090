/*
 * Subclasses com.igexin.sdk PushService without changes, so it inherits all its behaviour.
 */
package com.cn.zalbevex;

import com.igexin.sdk.PushService;

public class ZalbeVexService extends PushService {

}
