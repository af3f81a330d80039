// Stand-in for ExoPlayer r2's MediaSource (com.google.android.exoplayer2.source).
package com.google.android.exoplayer2.source;

public interface MediaSource {
    void releaseSource();
}
