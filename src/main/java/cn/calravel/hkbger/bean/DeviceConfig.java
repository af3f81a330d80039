/*
 * Groups a user id and token with two device identifier strings, all set by the one constructor.
 * toString prints all four, token included, in brace-wrapped key=value form.
 */
package cn.calravel.hkbger.bean;

public class DeviceConfig {
    public int uid;
    public String token;
    public String GAID;
    public String GoogleServerID;

    public DeviceConfig(int uid, String token, String GAID, String GoogleServerID) {
        this.uid = uid;
        this.token = token;
        this.GAID = GAID;
        this.GoogleServerID = GoogleServerID;
    }

    @Override
    public String toString() {
        return "{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", GAID='" + GAID + '\'' +
                ", GoogleServerID='" + GoogleServerID + '\'' +
                '}';
    }
}
