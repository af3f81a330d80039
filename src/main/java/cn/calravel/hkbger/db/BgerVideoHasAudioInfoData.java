/*
 * ActiveAndroid row in bger_video_info recording, for a video output path and md5, whether that
 * video has an audio stream.
 */
package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "bger_video_info", id = "_id")
public class BgerVideoHasAudioInfoData extends Model {

    @Column(name = "video_output_path")
    public String videoOutputPath;

    @Column(name = "has_audio_stream")
    public boolean hasAudioStream;

    @Column(name = "video_md5")
    public String videoMd5;

}
