// Stand-in for ExoPlayer r2's ExoPlaybackException (com.google.android.exoplayer2).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
