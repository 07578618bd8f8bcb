/*
 * Reports that no extended function is supported for this channel. callFunction returns null, and
 * the other calls do nothing.
 */
package com.fenvoria.sdkadapter.vivo;

import android.app.Activity;

import com.fenvoria.ICallBack;
import com.fenvoria.sdkadapter.IExtendAdapter;

class ExtendAdapter
  implements IExtendAdapter
{
  public boolean isFunctionSupported(int functionId)
  {
    return false;
  }

  public String callFunction(Activity activity, int functionId)
  {
    return null;
  }

  public void callFunctionWithParams(Activity activity, int functionId, Object... params)
  {
  }

  public void callFunctionWithParamsCallBack(Activity activity, int functionId, ICallBack callback, Object... params)
  {
  }
}
