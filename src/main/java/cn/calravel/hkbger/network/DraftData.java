package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

/**
 * Holds the single "data" key as one raw string, left unparsed here.
 */
public class DraftData implements Serializable {

    @c("data")
    public String data;

    @Override
    public String toString() {
        return "DraftData{" +
                "data='" + data + '\'' +
                '}';
    }
}
