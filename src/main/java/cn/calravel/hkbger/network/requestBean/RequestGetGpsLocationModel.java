/*
 * gps_location is one string taken as given, sent beside BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestGetGpsLocationModel extends BaseRequestModel{
    public RequestGetGpsLocationModel( int uid, String token ,String gps_location) {
        super(uid, token);
        this.gps_location = gps_location;
    }

    public String gps_location;
}
