package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Both are ints, so a missing key leaves them at 0.
 */
public class FavouriteData implements Serializable {

    @c("is_favourite")
    public int is_favourite;
    @c("favourite_count")
    public int favourite_count;
}
