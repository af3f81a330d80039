// Stand-in for an unidentified class of Glide's load.resource.bitmap package; the app only tests instanceof against it.
package g.d.a.m.p.c;

public final class i_2 {
}
