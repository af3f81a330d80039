/*
 * Retrofit interface with one form-encoded POST to the relative path mobile/, sending each map
 * entry as a form field and returning the body as a String.
 */
package cn.calravel.hkbger.network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MobileRevertLocation {
    @FormUrlEncoded
    @POST("mobile/")
    Call<String> getMobile(@FieldMap Map<String, String> params);
}
