package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class VersionUpdate implements Serializable {
    @c("version_no")
    public String version_no;
    @c("update_content")
    public String update_content;
    @c("download_url")
    public String download_url;
    /**
     * Int flag, not a boolean; nothing here interprets its value.
     */
    @c("is_forced")
    public int is_forced;

    @Override
    public String toString() {
        return "{" +
                "version_no='" + version_no + '\'' +
                ", update_content='" + update_content + '\'' +
                ", download_url='" + download_url + '\'' +
                ", is_forced=" + is_forced +
                '}';
    }
}
