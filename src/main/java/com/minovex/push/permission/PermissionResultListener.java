/*
 * Callback that receives either an integer permission result or a failure.
 */
package com.minovex.push.permission;

public interface PermissionResultListener {

    void onResult(int result);

    void onError(Throwable e);

}
