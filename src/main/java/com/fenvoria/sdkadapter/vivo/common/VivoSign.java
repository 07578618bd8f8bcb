/*
 * Prepares a vivo payment from an OrderBean. getSignature gathers the app id, order fields and
 * role fields into a map and hands it, with the configured AppKey, to VivoSignUtils to produce a
 * signature string. createPayInfo copies the same order and role values into a VivoPayInfo,
 * attaching a signature and channel user id supplied by the caller. It logs the result as JSON
 * before returning it.
 */
package com.fenvoria.sdkadapter.vivo.common;

import android.util.Log;

import com.fenvoria.sdkadapter.vivo.common.bean.OrderBean;
import com.fenvoria.utils.AppConfig;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class VivoSign {
    /**
     * AppId and AppKey are read from AppConfig on every call; the key is passed to VivoSignUtils
     * separately and is not one of the map entries.
     */
    public static String getSignature(OrderBean bean) {
        String vivoAppID = AppConfig.getInstance().getConfigValue("AppId");
        String vivoAppkey = AppConfig.getInstance().getConfigValue("AppKey");
        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("appId", vivoAppID);
        signParams.put("cpOrderNumber", bean.getCpOrderNumber());
        signParams.put("extInfo", bean.getExtInfo());
        signParams.put("notifyUrl", bean.getNotifyUrl());
        signParams.put("orderAmount", bean.getOrderAmount());
        signParams.put("productDesc", bean.getProductDesc());
        signParams.put("productName", bean.getProductName());
        // Role values come from the order's RoleInfoBean, so a null role bean throws a
        // NullPointerException here.
        signParams.put("balance", bean.getRoleInfoBean().getBalance());
        signParams.put("vip", bean.getRoleInfoBean().getVip());
        signParams.put("level", bean.getRoleInfoBean().getLevel());
        signParams.put("party", bean.getRoleInfoBean().getParty());
        signParams.put("roleId", bean.getRoleInfoBean().getRoleId());
        signParams.put("roleName", bean.getRoleInfoBean().getRoleName());
        signParams.put("serverName", bean.getRoleInfoBean().getServerName());
        return VivoSignUtils.getVivoSign(signParams, vivoAppkey);
    }

    //封装支付数据
    public static VivoPayInfo createPayInfo(String channelUserId,OrderBean bean, String vivoSignature) {
        String vivoAppID = AppConfig.getInstance().getConfigValue("AppId");
        getSignature(bean);//结果未使用，签名由参数传入
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(vivoAppID);
        builder.setCpOrderNo(bean.getCpOrderNumber());
        builder.setExtInfo(bean.getExtInfo());
        builder.setNotifyUrl(bean.getNotifyUrl());
        builder.setOrderAmount(bean.getOrderAmount());
        builder.setProductDesc(bean.getProductDesc());
        builder.setProductName(bean.getProductName());
        // The builder sets no balance or party, although both are in the map getSignature builds;
        // channelUserId is set as the ext uid but is not among the signed values.
        builder.setVipLevel(bean.getRoleInfoBean().getVip());
        builder.setRoleLevel(bean.getRoleInfoBean().getLevel());
        builder.setRoleId(bean.getRoleInfoBean().getRoleId());
        builder.setRoleName(bean.getRoleInfoBean().getRoleName());
        builder.setServerName(bean.getRoleInfoBean().getServerName());
        builder.setVivoSignature(vivoSignature);
        builder.setExtUid(channelUserId);
        VivoPayInfo vivoPayInfo = builder.build();
        // toMapParams turns the built info into a map so JSONObject can print it for the debug
        // log; the caller still gets the VivoPayInfo itself.
        JSONObject payJson = new JSONObject(vivoPayInfo.toMapParams());
        Log.d("VivoPayInfo", payJson.toString());
        return vivoPayInfo;
    }
}
