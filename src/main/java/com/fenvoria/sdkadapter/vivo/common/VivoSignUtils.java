package com.fenvoria.sdkadapter.vivo.common;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo's order signature: the fields sorted by key, empty values and the signature fields left
 * out, joined as k=v with "&", then "&" and the MD5 of the app key; the signature is the MD5 of
 * that string. MD5s are lower-case hex.
 */
public class VivoSignUtils {
    private static final String SIGNATURE = "vivoSignature";
    private static final String SIGN_METHOD = "signMethod";

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String key = e.getKey();
            if (e.getValue() == null || e.getValue().isEmpty() || SIGNATURE.equals(key) || SIGN_METHOD.equals(key)) {
                continue;
            }
            buf.append(key).append('=').append(e.getValue()).append('&');
        }
        buf.append(md5(appKey));
        return md5(buf.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
