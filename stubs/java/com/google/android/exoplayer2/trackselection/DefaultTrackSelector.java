// Stand-in for ExoPlayer r2's DefaultTrackSelector (com.google.android.exoplayer2.trackselection): MediaPlayer plays the file's own tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
