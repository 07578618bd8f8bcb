package com.vivo.unionsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the vivo union SDK's payment request (see VivoUnionSDK): the fields as a map.
 */
public class VivoPayInfo {
    private final Map<String, String> params;

    private VivoPayInfo(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> toMapParams() {
        return new LinkedHashMap<>(params);
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        private Builder set(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder setAppId(String value) {
            return set("appId", value);
        }

        public Builder setCpOrderNo(String value) {
            return set("cpOrderNumber", value);
        }

        public Builder setExtInfo(String value) {
            return set("extInfo", value);
        }

        public Builder setNotifyUrl(String value) {
            return set("notifyUrl", value);
        }

        public Builder setOrderAmount(String value) {
            return set("orderAmount", value);
        }

        public Builder setProductDesc(String value) {
            return set("productDesc", value);
        }

        public Builder setProductName(String value) {
            return set("productName", value);
        }

        public Builder setVipLevel(String value) {
            return set("vipLevel", value);
        }

        public Builder setRoleLevel(String value) {
            return set("roleLevel", value);
        }

        public Builder setRoleId(String value) {
            return set("roleId", value);
        }

        public Builder setRoleName(String value) {
            return set("roleName", value);
        }

        public Builder setServerName(String value) {
            return set("serverName", value);
        }

        public Builder setVivoSignature(String value) {
            return set("vivoSignature", value);
        }

        public Builder setExtUid(String value) {
            return set("extUid", value);
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(new LinkedHashMap<>(params));
        }
    }
}
