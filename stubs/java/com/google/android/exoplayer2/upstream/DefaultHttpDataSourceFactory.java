// Stand-in for ExoPlayer r2's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream): MediaPlayer reads the media itself.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }
}
