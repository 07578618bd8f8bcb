/*
 * Starts vivo payments from the game's order and role data and turns vivo pay results into
 * framework pay notifications. pay parses the pass-through JSON, builds an OrderBean that includes
 * a RoleInfoBean, signs it into a VivoPayInfo with the logged-in user id, and calls payV2 with the
 * shared callback. getOrderBean also saves the order number and amount in fields that the callback
 * later logs.
 */
package com.fenvoria.sdkadapter.vivo;

import android.app.Activity;
import android.util.Log;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.vivo.common.VivoSign;
import com.fenvoria.sdkadapter.vivo.common.VivoUnionHelper;
import com.fenvoria.sdkadapter.vivo.common.bean.OrderBean;
import com.fenvoria.sdkadapter.vivo.common.bean.RoleInfoBean;
import com.fenvoria.sdkadapter.vivo.data.AccountData;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PayAdapter
  implements IPayAdapter
{
  private static final String TAG = "PayAdapter.vivo";
  /**
   * Set by getOrderBean and only logged by the callback, which notifies the game with the order
   * number carried in the result.
   */
  private String cpPayOrderNumber;
  private String cpOrderAmount;
  
  private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
      
      // Code 0 is success, -1 is cancel and -100 is unknown. Success, cancel and any other failure
      // but unknown notify the game under the CP order number from the result; success then
      // reports the transaction complete.
      public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
          Log.i(TAG, "onVivoPayResult: "+orderResultInfo.getTransNo());
          Log.i(TAG, "CpOrderNumber: "+cpPayOrderNumber);
          
          Integer resultCode = orderResultInfo.getResultCode();
         
          String transNo = orderResultInfo.getTransNo();
          if (code == 0) {

              Log.i(TAG, "pay succ");
              CalviFenNotifier.getInstance().getPayNotifier().onSuccess(orderResultInfo.getCpOrderNumber(), "", "");
              
              VivoUnionHelper.reportOrderComplete(transNo);
             
              
              
          } else if (code == -1) {
              Log.i(TAG, "pay cancel");
              CalviFenNotifier.getInstance().getPayNotifier().onCancel(orderResultInfo.getCpOrderNumber(), "支付取消");
          } else if (code== -100) {
              Log.i(TAG, "pay unknown code:" + resultCode.toString());
          } else {
              Log.i(TAG, "pay failed");
              CalviFenNotifier.getInstance().getPayNotifier().onFailed(orderResultInfo.getCpOrderNumber(), "支付失败", String.valueOf(code));
          }

      }
  };




  public void pay(Activity activity, String cpPayOrderNumber, String payParams, OrderInfo orderInfo, RoleInfo roleInfo)
  {
	  
	// The user id comes from AccountData, which the login callback fills with the vivo username;
	// before login this depends on what AccountData holds.
	String userID = AccountData.getInstance().getChannelUser().getUserId();
    Log.e(TAG, "Pay called~~~  userid = " + userID);
    
    JSONObject jsonObj = null;
	try {
		jsonObj = new JSONObject(payParams);
	
	} catch (JSONException e1) {
		e1.printStackTrace();
		// A failure here is reported under the order info's CP order id, not the cpPayOrderNumber
		// argument.
		CalviFenNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), "订单参数不正确", "解析透传参数失败");
		return;
	}
	// optString returns "" for a missing key, so absent fields go into the order as empty strings.
	String channelSign = jsonObj.optString("channelSign");
	String callbackUrl = jsonObj.optString("callbackUrl");
	String attach = jsonObj.optString("attach");
	
	 
	
	OrderBean bean = getOrderBean(cpPayOrderNumber,orderInfo, roleInfo,  callbackUrl,  attach);
	VivoPayInfo vivoPayInfo	= VivoSign.createPayInfo(userID, bean, channelSign);
	VivoUnionHelper.payV2(activity, vivoPayInfo, mVivoPayCallback);
  
    
  

		         
   
  }
  public void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo){}

  public OrderBean getOrderBean(
	  String cpPayOrderNumber,
	  OrderInfo orderInfo,
      RoleInfo roleInfo,
	  String callbackUrl,
	  String attach){
	  
	  

	  
	  // Overwrites the order stored by the previous call, so the callback always logs the most
	  // recent order.
	  this.cpPayOrderNumber = cpPayOrderNumber;
	  // getAmount must be non-null, because toString is called on it.
	  this.cpOrderAmount = orderInfo.getAmount().toString();
	  
	  String goodsSubject = orderInfo.getGoodsName();
	  String goodsBody = orderInfo.getGoodsDesc();
	  RoleInfoBean  roleInfoBean = getRoleInfoBean(roleInfo);
  
	  return new OrderBean(
			    cpPayOrderNumber,	//商户订单ID
			    attach,			//透传参数
			    callbackUrl,		//notifyUrl 
			    cpOrderAmount,		//订单总额
			    goodsSubject,		//商品主题
			    goodsBody,			//商品描述
			    roleInfoBean  		//角色信息
			    
			);
	   
  }
  
  public RoleInfoBean getRoleInfoBean(  RoleInfo roleInfo)
  {
	  String balance = roleInfo.getBalance();
	  // VIP level, role level and role id are converted with toString, so each must be non-null;
	  // balance and names are passed as they are.
	  String vipLevel = roleInfo.getVipLevel().toString();
	  String roleLevel = roleInfo.getRoleLevel().toString();
	  String partyName = roleInfo.getPartyName();
	  String roleID = roleInfo.getRoleId().toString();
	  String roleName = roleInfo.getRoleName();
	  String serverName = roleInfo.getServerName();
	  return new RoleInfoBean(balance, vipLevel, roleLevel, partyName, roleID, roleName,serverName);
  }

  public String getPayParams()
  {
    return null;
  }
}
