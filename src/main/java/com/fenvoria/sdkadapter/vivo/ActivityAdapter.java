/*
 * Handles vivo channel lifecycle events for the framework's activity interface. At application
 * start it turns the device permission flag off and registers a handler for orders whose results
 * were missed. The handler reports all of those orders' transaction numbers back as complete.
 * onCreate registers the account callback that receives login results for UserAdapter.login. The
 * other lifecycle hooks do nothing.
 */
package com.fenvoria.sdkadapter.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.vivo.common.VivoUnionHelper;
import com.fenvoria.utils.DeviceInfo;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

class ActivityAdapter
  implements IActivityAdapter
{
  private static final String TAG = "Activity.vivo";
  private VivoAccountCallback mAccountCallback = null;
  

  /**
   * Receives the result list that the SDK delivers for missed orders and passes it to checkOrder.
   */
  private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
    public void process(List<OrderResultInfo> orderResultInfos) {
      Log.i(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);

      
      checkOrder(orderResultInfos);
    }
  };

  public void onApplicationInit(Context context)
  {
	  Log.e(TAG, "onApplicationInit");
	  DeviceInfo.permission = false;
	  VivoUnionHelper.registerMissOrderEventHandler(context, mMissOrderEventHandler);

  }
  
  public void checkOrder(List<OrderResultInfo> orderResultInfos)
  {
	  // A null or empty list reports nothing.
	  if (orderResultInfos == null || orderResultInfos.isEmpty()) {
          return;
      }
      List<String> orders = new ArrayList<>();
      // Collects every transaction number so they are all reported in one call.
      for (int i = 0; i < orderResultInfos.size(); i++) {
          orders.add(orderResultInfos.get(i).getTransNo());
      }
      
      VivoUnionHelper.reportOrderComplete(orders);
  }

  private void sendProp(OrderResultInfo orderResultInfo)
  {
      // Reports a single transaction by its number, passing true as the second argument.
      VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(),true);
  }
  public void onActivityResult(Activity activity, int arg1, int arg2, Intent arg3)
  {
  }

  public void onCreate(Activity activity)
  {
	  Log.i(TAG, "onCreate called");
	  
	  // The callback keeps this activity, which it later passes to the server login.
	  this.mAccountCallback = new UserAdapter.CalviFenVivoAccountCallback(activity); 
	  VivoUnionSDK.registerAccountCallback(activity, this.mAccountCallback);
  }

  public void onDestroy(Activity activity)
  {
   
  }

  public void onNewIntent(Intent intent)
  {
  }

  public void onPause(Activity activity) {
    
  }

  public void onRestart(Activity activity) {
  }

  public void onResume(Activity activity) {
    
  }

  public void onStart(Activity activity) {
  }

  public void onStop(Activity activity) {
  }


  
 
}
