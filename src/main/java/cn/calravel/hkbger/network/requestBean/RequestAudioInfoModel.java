/*
 * Request naming one audio_id, alongside BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestAudioInfoModel extends BaseRequestModel{

    public int audio_id;

    public RequestAudioInfoModel(int uid, String token, int audio_id) {
        super(uid, token);
        this.audio_id = audio_id;
    }
}
