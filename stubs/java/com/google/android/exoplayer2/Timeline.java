// Stand-in for ExoPlayer r2's Timeline (com.google.android.exoplayer2): type only.
package com.google.android.exoplayer2;

public class Timeline {
}
