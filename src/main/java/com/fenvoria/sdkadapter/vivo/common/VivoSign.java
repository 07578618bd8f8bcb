package com.fenvoria.sdkadapter.vivo.common;

import android.util.Log;

import com.fenvoria.sdkadapter.vivo.common.bean.OrderBean;
import com.fenvoria.utils.AppConfig;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class VivoSign {
    /**
     * Signs the order fields under the key names the signature covers, using the AppKey from
     * AppConfig; the bean and its role info must be non-null.
     */
    public static String getSignature(OrderBean bean) {
        String vivoAppID = AppConfig.getInstance().getConfigValue("AppId");
        String vivoAppkey = AppConfig.getInstance().getConfigValue("AppKey");
        // HashMap keeps no insertion order, so the order of these puts has no effect.
        HashMap<String, String> testMap = new HashMap<String, String>();
        testMap.put("appId", vivoAppID);
        testMap.put("cpOrderNumber", bean.getCpOrderNumber());
        testMap.put("extInfo", bean.getExtInfo());
        testMap.put("notifyUrl", bean.getNotifyUrl());
        testMap.put("orderAmount", bean.getOrderAmount());
        testMap.put("productDesc", bean.getProductDesc());
        testMap.put("productName", bean.getProductName());
        testMap.put("balance", bean.getRoleInfoBean().getBalance());
        testMap.put("vip", bean.getRoleInfoBean().getVip());
        testMap.put("level", bean.getRoleInfoBean().getLevel());
        testMap.put("party", bean.getRoleInfoBean().getParty());
        testMap.put("roleId", bean.getRoleInfoBean().getRoleId());
        testMap.put("roleName", bean.getRoleInfoBean().getRoleName());
        testMap.put("serverName", bean.getRoleInfoBean().getServerName());
        return VivoSignUtils.getVivoSign(testMap, vivoAppkey);
    }

    //封装支付数据
    public static VivoPayInfo createPayInfo(String channelUserId,OrderBean bean, String vivoSignature) {
        String vivoAppID = AppConfig.getInstance().getConfigValue("AppId");
        getSignature(bean);//结果未使用，签名由参数传入
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        // These values must match the ones the passed signature was computed over, such as
        // cpOrderNumber and orderAmount.
        builder.setAppId(vivoAppID);
        builder.setCpOrderNo(bean.getCpOrderNumber());
        builder.setExtInfo(bean.getExtInfo());
        builder.setNotifyUrl(bean.getNotifyUrl());
        builder.setOrderAmount(bean.getOrderAmount());
        builder.setProductDesc(bean.getProductDesc());
        builder.setProductName(bean.getProductName());
        builder.setVipLevel(bean.getRoleInfoBean().getVip());
        builder.setRoleLevel(bean.getRoleInfoBean().getLevel());
        builder.setRoleId(bean.getRoleInfoBean().getRoleId());
        builder.setRoleName(bean.getRoleInfoBean().getRoleName());
        builder.setServerName(bean.getRoleInfoBean().getServerName());
        builder.setVivoSignature(vivoSignature);
        builder.setExtUid(channelUserId);
        VivoPayInfo vivoPayInfo = builder.build();
        // The JSON copy only feeds the debug log; the built VivoPayInfo is returned as is.
        JSONObject payJson = new JSONObject(vivoPayInfo.toMapParams());
        Log.d("VivoPayInfo", payJson.toString());
        return vivoPayInfo;
    }
}
