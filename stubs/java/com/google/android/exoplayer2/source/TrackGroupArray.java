// Stand-in for ExoPlayer r2's TrackGroupArray (com.google.android.exoplayer2.source): type only.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
