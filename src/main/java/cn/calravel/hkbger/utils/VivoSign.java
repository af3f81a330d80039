package cn.calravel.hkbger.utils;

import java.security.MessageDigest;

/**
 * Signature of a vivo app-store version query: MD5 (hex) of the access key and the timestamp.
 */
public class VivoSign {

    private static final String ACCESS_KEY = "calravel";

    public static String getSign(long timestamp) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(("access_key=" + ACCESS_KEY + "&timestamp=" + timestamp).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
