// Stand-in for Glide's BitmapPool (com.bumptech.glide.load.engine.bitmap_recycle), shortened name used by the app.
package g.d.a.m.n.z;

// the app reads nothing from the pool it is handed
public interface e_2 {
}
