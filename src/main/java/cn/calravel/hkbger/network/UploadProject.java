package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Two int fields only, and no toString override.
 */
public class UploadProject implements Serializable {
    @c("render_time")
    public int render_time;
    @c("project_id")
    public int project_id;
}
