/*
 * Builds the vivo channel's adapters for the framework. Each method returns a new instance on
 * every call, so two calls to one method give separate adapters that do not share instance state,
 * such as PayAdapter's order fields.
 */
package com.fenvoria.sdkadapter.vivo;

import android.util.Log;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IExtendAdapter;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;

public class AdapterFactory  implements IAdapterFactory
{
  public AdapterFactory()
  {
	 Log.d("TEST AdapterFactory","=> constructor");
  }
  
  public ISdkAdapter adapterSdk()
  {
	return new SdkAdapter();
  }

  public IActivityAdapter adapterActivity()
  {
    return new ActivityAdapter();
  }

  public IUserAdapter adapterUser()
  {
    return new UserAdapter();
  }
  public IPayAdapter adapterPay()
  {
    return new PayAdapter();
  }
  public IExtendAdapter adapterExtend()
  {
    return new ExtendAdapter();
  }

}
