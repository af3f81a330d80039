package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import g.i.e.u.a;

import java.io.Serializable;

@Table(name = "debug_log_info", id = "_id")
public class DebugLogInfo extends Model implements Serializable {

    @Column(name = "uid")
    @a(deserialize = true,serialize = true)
    public int uid;

    @Column(name = "action")
    @a(deserialize = true,serialize = true)
    public String action;

    @Column(name = "name")
    @a(deserialize = true,serialize = true)
    public String name;

    /**
     * time is stored as a String, so ordering by this column sorts text.
     */
    @Column(name = "time")
    @a(deserialize = true,serialize = true)
    public String time;

    @Column(name = "info")
    @a(deserialize = true,serialize = true)
    public String info;

    @Column(name = "type")
    @a(deserialize = true,serialize = true)
    public String type;

}
