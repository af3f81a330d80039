// Stand-in for Glide's DecodeFormat (com.bumptech.glide.load), shortened name used by the app.
package g.d.a.m;

public enum b {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
