/*
 * Describes one selectable audio track (name, length in seconds, path, id, author) plus the
 * download and origin state that music pickers use. loadLocal points an existing instance at a
 * local file and returns it for chaining. isNameTooLong measures the name in pixels against a
 * layout width so the UI can tell whether it fits.
 */
package cn.calravel.hkbger.bean.make;

import android.graphics.Paint;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.ResUtil;

import java.io.Serializable;

public class BaseAudioInfo implements Serializable {

    /**
     * Starts as an empty string, so an instance from the no-arg constructor has a non-null name.
     */
    public String audio_name = "";
    // 单位:s
    public float audio_time;
    public String audio_path;
    public int audio_id;
    public String audio_author;
    public boolean isExtractAudio = false;
    public boolean is_downloading = false;
    public String local_download_path;//下载路径
    //音频来源:-1:本地
    public int audio_source = -100;
    //是否是模板的音乐
    public boolean isTemplateMusic;
    //所属页面id
    public int page_id;

    public BaseAudioInfo() {
    }

    public BaseAudioInfo(int audio_id, String audio_name, String audio_path, float audio_time, String audio_author) {
        this.audio_id = audio_id;
        this.audio_name = audio_name;
        this.audio_path = audio_path;
        this.audio_time = audio_time;
        this.audio_author = audio_author;
    }

    //判断名字是否过长
    public boolean isNameTooLong() {
        // Measures the name with a fresh Paint sized to the music item name dimension and reports
        // it too long past twice Config.WIDTH16_3; for example, with WIDTH16_3 at 100px, a 250px
        // name exceeds 200px and returns true.
        Paint p = new Paint();
        float textSize = ResUtil.getResources().getDimension(R.dimen.music_item_name_text_size);
        p.setTextSize(textSize);
        return p.measureText(audio_name) > Config.WIDTH16_3 * 2;
    }

    /**
     * Changes this instance instead of creating a new one and tags it as local with -1. The
     * author, download fields, isTemplateMusic and page_id keep their earlier values.
     */
    public BaseAudioInfo loadLocal(int local_audio_id, String local_audio_name, float local_audio_time, String local_audio_path) {
        audio_source = -1;
        audio_id = local_audio_id;
        audio_name = local_audio_name;
        audio_time = local_audio_time;
        audio_path = local_audio_path;
        return this;
    }

    @Override
    public String toString() {
        return "{" +
                "audio_id=" + audio_id +
                ", audio_name='" + audio_name + '\'' +
                ", audio_path='" + audio_path + '\'' +
                ", audio_time=" + audio_time +
                ", audio_author='" + audio_author + '\'' +
                ", isExtractAudio=" + isExtractAudio +
                ", is_downloading=" + is_downloading +
                ", local_download_path='" + local_download_path + '\'' +
                ", audio_source=" + audio_source +
                ", isTemplateMusic=" + isTemplateMusic +
                ", page_id=" + page_id +
                '}';
    }
}
