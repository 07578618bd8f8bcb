/*
 * Handles vivo login and real-name checks for the framework. login starts the SDK login, and the
 * result arrives in CalviFenVivoAccountCallback. That callback stores the username as the user id
 * together with the token in AccountData, logs in to the game server through Connect, and then
 * queries missed orders for the same user. realNameVerify forwards the SDK's real-name result to
 * the framework notifier.
 */
package com.fenvoria.sdkadapter.vivo;

import android.app.Activity;
import android.util.Log;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.sdkadapter.vivo.common.VivoUnionHelper;
import com.fenvoria.sdkadapter.vivo.data.AccountData;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

class UserAdapter
  implements IUserAdapter
{
  private static final String TAG = "AccountAdapter.vivo";


  /**
   * The login result comes back through CalviFenVivoAccountCallback, which ActivityAdapter.onCreate
   * registers.
   */
  public void login(Activity activity)
  {
	  Log.i(TAG, "login called");
	  VivoUnionHelper.login(activity);	
  }

  public void logout(Activity activity)
  {

  }

  public void realNameVerify(Activity activity){
      // A fresh info object per call, filled only on success.
      final RealNameVerifyInfo realNameVerifyInfo = new RealNameVerifyInfo();

      VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
          @Override
          public void onGetRealNameInfoSucc(boolean isRealName, int age) {
              realNameVerifyInfo.setRealName(isRealName);
              realNameVerifyInfo.setAge(age);
              CalviFenNotifier.getInstance().getRealNameVerifyNotifier().onSuccess(realNameVerifyInfo);
          }

          @Override
          public void onGetRealNameInfoFailed() {
              CalviFenNotifier.getInstance().getRealNameVerifyNotifier().onFailed("获取实名制信息失败", "请自行处理是否防沉迷");
          }
      });
  }

  public void setRole(Activity activity, RoleInfo roleInfo, boolean create)
  {

  }

  public ChannelUser getChannelUser(Activity activity)
  {

    // Returns null; the logged-in user is kept in AccountData instead.
    return null;
  }
  public void gameStart(Activity activity)
  {

  }

  public static class CalviFenVivoAccountCallback  implements VivoAccountCallback {

      private Activity activity;

      public CalviFenVivoAccountCallback(Activity activity) {
          this.activity = activity;
      }

      public void onVivoAccountLogin(String accountId, String username, String authToken) {
          Log.i(TAG, "login succ");
          // The username, not accountId, becomes the user id that PayAdapter later signs orders
          // with.
          AccountData.getInstance().getChannelUser().setUserId(username);
          AccountData.getInstance().getChannelUser().setToken(authToken);
          Connect.getInstance().login(activity,  AccountData.getInstance().getChannelUser(), CalviFenNotifier.getInstance().getLoginNotifier());
          // Runs after the server login is started, using the same username as the user id.
          VivoUnionHelper.queryMissOrderResult(username);
      }

      public void onVivoAccountLogout(int code) {
      }

      public void onVivoAccountLoginCancel() {
          // Login cancellation is forwarded, but logout events are ignored.
          CalviFenNotifier.getInstance().getLoginNotifier().onCancel();
      }


  }

}
