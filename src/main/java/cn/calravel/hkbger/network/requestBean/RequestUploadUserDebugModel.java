/*
 * Carries a debug report of type, data, time, description, detail and extend strings, each stored
 * as given, with the uid and token handed to BaseRequestModel.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestUploadUserDebugModel extends BaseRequestModel {

    public String type;
    public String data;
    public String time;
    public String description;
    public String detail;
    public String extend;

    public RequestUploadUserDebugModel(int uid, String token, String type, String data, String time, String description, String detail, String extend) {
        super(uid, token);
        this.type = type;
        this.data = data;
        this.time = time;
        this.description = description;
        this.detail = detail;
        this.extend = extend;
    }
}
