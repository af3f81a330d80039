/*
 * Audio list query by audio_meter, type_id and a search word, stored as given on top of
 * BaseRequestModel's uid and token.
 */
package cn.calravel.hkbger.network.requestBean;

public class RequestAudioListModel  extends BaseRequestModel{
    public RequestAudioListModel( int uid, String token ,String audio_meter, int type_id, String word) {
        super(uid, token);
        this.audio_meter = audio_meter;
        this.type_id = type_id;
        this.word = word;
    }

    public String audio_meter;

    public int type_id;

    public String word; //搜索的关键词


    /**
     * Prints word under the label search_word and includes the token, so the labels do not all
     * match the field names.
     */
    @Override
    public String toString() {
        return "{" +
                "audio_meter='" + audio_meter + '\'' +
                ", type_id=" + type_id +
                ", search_word='" + word + '\'' +
                ", uid=" + uid +
                ", token='" + token + '\'' +
                '}';
    }
}
