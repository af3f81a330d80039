// Stand-in for ExoPlayer r2's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream): MediaPlayer reads the media itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DefaultHttpDataSourceFactory baseDataSourceFactory) {
    }
}
