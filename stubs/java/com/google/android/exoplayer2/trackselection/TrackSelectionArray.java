// Stand-in for ExoPlayer r2's TrackSelectionArray (com.google.android.exoplayer2.trackselection): type only.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
