package cn.calravel.hkbger.bean;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * City list entry. is_selected and has_next are kept as ints, not booleans.
 */
public class CityEntity implements Serializable {
    @c("id")
    public int id;
    @c("zh_cn")
    public String zh_cn;
    @c("en_us")
    public String en_us;
    @c("is_selected")
    public int is_selected;
    @c("has_next")
    public int has_next;

    /**
     * toString lists every field, both names included, for logging.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", zh_cn='" + zh_cn + '\'' +
                ", en_us='" + en_us + '\'' +
                ", is_selected=" + is_selected +
                ", has_next=" + has_next +
                '}';
    }
}
