/*
 * Response matching the sample above: an int code, a message and a nested DataBean holding package
 * name, version name and version code, all as Strings. versionCode must be parsed before any
 * numeric comparison.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class VivoResponseBean implements Serializable {

    /**
     * code : 200
     * data : {"packageName":"com.helloworld","versionName":"1.0.0","versionCode":"2"}
     * msg : success
     */

    public int code;
    public DataBean data;
    public String msg;


    public static class DataBean {
        /**
         * packageName : com.helloworld
         * versionName : 1.0.0
         * versionCode : 2
         */

        public String packageName;
        public String versionName;
        public String versionCode;

    }
}
