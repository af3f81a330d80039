// Stand-in for ExoPlayer r2's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor): MediaPlayer picks its own extractor.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
