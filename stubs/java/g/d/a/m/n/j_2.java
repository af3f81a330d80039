// Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine), shortened name used by the app.
package g.d.a.m.n;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class j_2 extends DiskCacheStrategy {
    public static final j_2 a_4 = new j_2(ALL);
    public static final j_2 b = new j_2(NONE);
    public static final j_2 c_3 = new j_2(DATA);
    public static final j_2 d = new j_2(RESOURCE);

    private final DiskCacheStrategy strategy;

    private j_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public boolean isDataCacheable(DataSource dataSource) {
        return strategy.isDataCacheable(dataSource);
    }

    @Override
    public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
        return strategy.isResourceCacheable(isFromAlternateCacheKey, dataSource, encodeStrategy);
    }

    @Override
    public boolean decodeCachedResource() {
        return strategy.decodeCachedResource();
    }

    @Override
    public boolean decodeCachedData() {
        return strategy.decodeCachedData();
    }
}
