package cn.calravel.hkbger.network.requestBean;

/**
 * Body of Works/GetUserWorksList (the JSON variant of getUserWorksCompleteList).
 */
public class RequestWorksGenerateItemDataModel extends BaseRequestModel {

    public RequestWorksGenerateItemDataModel(int uid, String token) {
        super(uid, token);
    }
}
