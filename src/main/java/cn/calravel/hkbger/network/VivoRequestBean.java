/*
 * Request body for an update check. It holds an account, a long timestamp, a sign string, a method
 * name and a nested BizParamBean with package name, device model and Android version. The
 * constructor fills all five outer fields, taking them in a different order from their
 * declarations. Every field is public; account, timestamp, bizParam and sign also have getters and
 * setters, but method has neither. The sample's uuid key has no matching field, so a serializer
 * working from these fields does not output it.
 */
package cn.calravel.hkbger.network;

/**
 * {
 * "account":"ACCOUNT_PLACEHOLDER",
 * "method":"updatePacakge",
 * "uuid":"", //非必填
 * "bizParam":{
 * "packageName":"com.helloworld",
 * "model":"y85a",
 * "androidVersion":"7.2.0"
 * },
 * "timestamp":1537242955816,
 * "sign":"SIGN_PLACEHOLDER"
 * }
 */
public class VivoRequestBean {
    /**
     * account : ACCOUNT_PLACEHOLDER
     * timestamp : 1537242955816
     * bizParam : {"packageName":"com.helloworld","model":"y85a","androidVersion":"7.2.0"}
     * sign : SIGN_PLACEHOLDER
     */

    public String account;
    /**
     * Declared long because epoch-scale values such as the sample's 1537242955816 exceed int's
     * limit of about 2.1 billion.
     */
    public long timestamp;
    public String sign;
    public BizParamBean bizParam;
    /**
     * Has no accessor pair, unlike the other outer fields, so code reads and writes it directly.
     */
    public String method;

    /**
     * Arguments come in the order account, timestamp, bizParam, sign, method. Swapping sign and
     * method still compiles because both are Strings, so callers must keep this order.
     */
    public VivoRequestBean(String account, long timestamp, BizParamBean bizParam, String sign, String method) {
        this.account = account;
        this.timestamp = timestamp;
        this.sign = sign;
        this.bizParam = bizParam;
        this.method = method;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BizParamBean getBizParam() {
        return bizParam;
    }

    public void setBizParam(BizParamBean bizParam) {
        this.bizParam = bizParam;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Static nested class, so it can be created without an outer instance; its constructor sets
     * all three strings, and each has a getter and setter.
     */
    public static class BizParamBean {
        /**
         * packageName : com.helloworld
         * model : y85a
         * androidVersion : 7.2.0
         */

        public String packageName;
        public String model;
        public String androidVersion;

        public BizParamBean(String packageName, String model, String androidVersion) {
            this.packageName = packageName;
            this.model = model;
            this.androidVersion = androidVersion;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }
    }
}
