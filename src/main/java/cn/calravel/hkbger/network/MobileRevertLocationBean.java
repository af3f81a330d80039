package cn.calravel.hkbger.network;

import g.i.e.u.c;

/**
 * Three string fields, each bound to the key named in its annotation.
 */
public class MobileRevertLocationBean {
    @c("choose")
    public String choose;
    @c("fengefu")
    public String fengefu;
    @c("text")
    public String text;
}
