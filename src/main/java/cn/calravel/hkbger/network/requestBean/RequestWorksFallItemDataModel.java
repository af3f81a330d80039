/*
 * Adds channel, page and size to the uid and token of BaseRequestModel; its inherited toString
 * shows only uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

/**
 * One page of the user's works.
 */
public class RequestWorksFallItemDataModel extends BaseRequestModel {

    public String channel;
    public int page;
    public int size;

    public RequestWorksFallItemDataModel(int uid, String token, String channel, int page, int size) {
        super(uid, token);
        this.channel = channel;
        this.page = page;
        this.size = size;
    }
}
