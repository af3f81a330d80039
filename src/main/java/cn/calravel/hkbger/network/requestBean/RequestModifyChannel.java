/*
 * Adds a register_channel value to the uid and token that the BaseRequestModel constructor
 * receives.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestModifyChannel extends BaseRequestModel {

    public String register_channel;

    public RequestModifyChannel(int userId, String token, String register_channel) {
        super(userId, token);
        this.register_channel = register_channel;
    }

}
