/*
 * Play-info request carrying an int audio_id and a second, string-typed audio id; both are stored
 * as given beside uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestAudioPlayInfoModel  extends BaseRequestModel{

    public int audio_id;
    public String tencent_audio_id;

    public RequestAudioPlayInfoModel( int uid, String token,int audio_id,  String tencent_audio_id) {
        super(uid, token);
        this.audio_id = audio_id;
        this.tencent_audio_id = tencent_audio_id;
    }

    /**
     * Prints both ids plus the uid and token inherited from the base class.
     */
    @Override
    public String toString() {
        return "RequestAudioPlayInfoModel{" +
                "audio_id=" + audio_id +
                ", tencent_audio_id='" + tencent_audio_id + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
