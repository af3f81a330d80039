package cn.calravel.hkbger.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the generated Glide API: GlideRequests keeps its default options as
 * GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
