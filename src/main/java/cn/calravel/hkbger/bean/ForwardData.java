package cn.calravel.hkbger.bean;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Holds only the forward count, as a serializable int field.
 */
public class ForwardData implements Serializable {

    @c("forward_count")
    public int forward_count;
}
