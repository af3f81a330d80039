/*
 * ActiveAndroid row in debug_log_info holding one log entry: an int uid plus action, name, time,
 * info and type strings. Every field carries @Expose for both directions, so a Gson set to require
 * @Expose still reads and writes all of them, and Serializable lets an entry be put in an Intent
 * or Bundle.
 */
package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Table(name = "debug_log_info", id = "_id")
public class DebugLogInfo extends Model implements Serializable {

    @Column(name = "uid")
    @Expose(deserialize = true,serialize = true)
    public int uid;

    @Column(name = "action")
    @Expose(deserialize = true,serialize = true)
    public String action;

    @Column(name = "name")
    @Expose(deserialize = true,serialize = true)
    public String name;

    @Column(name = "time")
    @Expose(deserialize = true,serialize = true)
    public String time;

    @Column(name = "info")
    @Expose(deserialize = true,serialize = true)
    public String info;

    @Column(name = "type")
    @Expose(deserialize = true,serialize = true)
    public String type;

}
