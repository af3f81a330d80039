package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Single annotated field; cover_path stays null when never assigned.
 */
public class UploadCoverFile implements Serializable {
    @c("cover_path")
    public String cover_path;
}
