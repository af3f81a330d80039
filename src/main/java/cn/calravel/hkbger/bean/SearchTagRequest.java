package cn.calravel.hkbger.bean;

import g.i.e.u.c;

import java.io.Serializable;

public class SearchTagRequest implements Serializable {
    @c(value ="tag_id")
    public int tag_id;
    public String tag_name;

    public SearchTagRequest() {
    }

    @Override
    public String toString() {
        // Prints only tag_id; tag_name is left out.
        return "{" +
                "tag_id=" + tag_id +
                '}';
    }
}
