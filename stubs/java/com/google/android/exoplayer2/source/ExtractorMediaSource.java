// Stand-in for ExoPlayer r2's ExtractorMediaSource (com.google.android.exoplayer2.source): the media to play, by Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // Only the uri is kept; the factories, handler and listener are ignored.
        this.uri = uri;
    }

    @Override
    public void releaseSource() {
    }

    public interface EventListener {
    }
}
