package cn.calravel.hkbger.bean;

import java.io.Serializable;

/**
 * A music category (tab of the music picker).
 */
public class AudioType implements Serializable {

    public int type_id;
    public String type_name;

    public AudioType(int type_id, String type_name) {
        this.type_id = type_id;
        this.type_name = type_name;
    }
}
