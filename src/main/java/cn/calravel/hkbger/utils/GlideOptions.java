package cn.calravel.hkbger.utils;

import g.d.a.q.h_2;

/**
 * Request options of the generated Glide API: GlideRequests keeps its default options as
 * GlideOptions.
 */
public final class GlideOptions extends h_2 implements Cloneable {
}
