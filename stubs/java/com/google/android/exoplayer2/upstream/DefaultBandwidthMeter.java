// Stand-in for ExoPlayer r2's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream): type only.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
