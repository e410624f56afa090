/*
 * Two-method callback: ok() for the positive result and no() for the negative one.
 */
package com.brinovik.module_hybird.mvp.cantract;

public interface StoragePermissionCall {
    void ok();
    void no();
}
