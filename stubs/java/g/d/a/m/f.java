// Stand-in for Glide's Key (com.bumptech.glide.load), shortened name used by the app.
package g.d.a.m;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;

public interface f extends Key {
    Charset a = CHARSET;
}
