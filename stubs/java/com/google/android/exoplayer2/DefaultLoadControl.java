// Stand-in for ExoPlayer r2's DefaultLoadControl (com.google.android.exoplayer2): MediaPlayer buffers on its own.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
