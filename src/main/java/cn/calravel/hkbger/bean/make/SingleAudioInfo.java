/*
 * Extends BaseAudioInfo with a meter value and an album name for a single song, all filled through
 * the constructor.
 */
package cn.calravel.hkbger.bean.make;

public class SingleAudioInfo extends BaseAudioInfo {

    public int audio_meter;
    public String audio_album;

    public SingleAudioInfo(int id, String name, String audio_path, float musicTime, String singer, int meter, String album) {
        super(id, name, audio_path, musicTime, singer);
        this.audio_meter = meter;
        this.audio_album = album;
    }

    /**
     * Prints only the song fields plus meter and album, leaving out the download, source, template
     * and page fields that the parent's toString includes.
     */
    @Override
    public String toString() {
        return
                "{" +
                        "audio_id=" + audio_id +
                        ", audio_meter=" + audio_meter +
                        ", audio_name='" + audio_name + '\'' +
                        ", path='" + audio_path + '\'' +
                        ", audio_time=" + audio_time +
                        ", audio_author='" + audio_author + '\'' +
                        ", audio_album='" + audio_album + '\'' +
                        '}';
    }


}
