package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Two int fields; is_praise is an int rather than a boolean.
 */
public class PraiseData implements Serializable {
    @c("is_praise")
    public int is_praise;
    @c("praise_count")
    public int praise_count;
}
