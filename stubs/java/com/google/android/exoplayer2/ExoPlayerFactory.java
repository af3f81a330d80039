// Stand-in for ExoPlayer r2's ExoPlayerFactory (com.google.android.exoplayer2).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // Both selector and load control are ignored, unlike ExoPlayer.
        return new SimpleExoPlayer(context);
    }
}
