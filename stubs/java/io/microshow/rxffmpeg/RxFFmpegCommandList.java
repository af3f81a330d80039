// Stand-in for RxFFmpeg's RxFFmpegCommandList (io.microshow.rxffmpeg): the ffmpeg arguments, one per element.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }

    @Override
    public String toString() {
        return String.join(" ", this);
    }
}
