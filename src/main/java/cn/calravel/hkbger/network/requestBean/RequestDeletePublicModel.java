/*
 * Request naming one public_id, stored beside BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestDeletePublicModel extends BaseRequestModel {
    public int  public_id;


    public RequestDeletePublicModel(int uid, String token ,int public_id) {
        super(uid, token );
        this.public_id = public_id;
    }


}
