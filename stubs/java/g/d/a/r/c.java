// Stand-in for Glide's ObjectKey (com.bumptech.glide.signature), shortened name used by the app.
package g.d.a.r;

import com.bumptech.glide.signature.ObjectKey;

import g.d.a.m.f;

import java.security.MessageDigest;

public final class c implements f {
    private final ObjectKey key;

    public c(Object object) {
        key = new ObjectKey(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && key.equals(((c) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
