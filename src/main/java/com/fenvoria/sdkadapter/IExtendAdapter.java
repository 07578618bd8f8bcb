/*
 * Optional channel features chosen by integer id; isFunctionSupported can be checked before
 * calling, with parameters and an ICallBack if needed.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.ICallBack;

public interface IExtendAdapter {
    boolean isFunctionSupported(int functionId);

    String callFunction(Activity activity, int functionId);

    void callFunctionWithParams(Activity activity, int functionId, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int functionId, ICallBack callback, Object... params);
}
