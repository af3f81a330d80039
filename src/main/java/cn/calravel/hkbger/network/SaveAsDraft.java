package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class SaveAsDraft implements Serializable {
    /**
     * Only draft_id is kept; toString prints it in braces.
     */
    @c("draft_id")
    public int draft_id;

    @Override
    public String toString() {
        return "{" +
                "draft_id=" + draft_id +
                '}';
    }
}
