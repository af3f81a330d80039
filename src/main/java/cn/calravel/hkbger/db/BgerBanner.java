/*
 * ActiveAndroid model for table bger_banner, keyed by column _id, holding one banner per row: its
 * banner_id, sort value, title, preview_path, and the active and active_url strings.
 */
package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 存储banner的数据
 */
@Table(name = "bger_banner", id = "_id")
public class BgerBanner extends Model {

    @Column(name = "banner_id")
    public int banner_id;

    @Column(name = "sort")
    public int sort;

    @Column(name = "title")
    public String title;

    @Column(name="preview_path")
    public String preview_path;

    @Column(name="active")
    public String active;

    @Column(name="active_url")
    public String active_url;


}
