// Stand-in for ExoPlayer r2's AdaptiveTrackSelection (com.google.android.exoplayer2.trackselection): MediaPlayer plays the file's own tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
