// Stand-in for Glide's Priority (com.bumptech.glide), shortened name used by the app (no constant is named in it).
package g.d.a;

public enum g_2 {
}
