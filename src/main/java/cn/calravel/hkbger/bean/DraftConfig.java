/*
 * Serializable draft row holding uid, local_id, three temple_ ints, cover path, creation time
 * string, draft data, md5, status and an int visitor flag, all set by one constructor.
 * transToDraftConfig copies every field, in the same order, into a new HkDraftInfo, so both types
 * rely on one argument order.
 */
package cn.calravel.hkbger.bean;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.db.HkDraftInfo;

import java.io.Serializable;

/**
 * 草稿表
 */
public class DraftConfig implements Serializable {

    public int uid;
    public int local_id;
    public int temple_id;
    public int temple_type;
    public int temple_level;
    public String cover_path;
    public String create_time;
    public String draft_data;
    public String md5;
    public int status;
    public int isVistorID;


    /**
     * Each parameter goes straight into its same-named field. isVistorID is an int, not a boolean.
     */
    public DraftConfig(int uid, int local_id, int temple_id, int temple_type, int temple_level, String cover_path, String create_time, String draft_data, String md5, int status, int isVistorID) {
        this.uid = uid;
        this.local_id = local_id;
        this.temple_id = temple_id;
        this.temple_type = temple_type;
        this.temple_level = temple_level;
        this.cover_path = cover_path;
        this.create_time = create_time;
        this.draft_data = draft_data;
        this.md5 = md5;
        this.status = status;
        this.isVistorID=isVistorID;
    }

    /**
     * Marked as needing API level 26 (O). Each call builds a fresh HkDraftInfo, so reassigning
     * fields here afterwards does not reach it. Swapping two adjacent int arguments would still
     * compile, so the order must follow HkDraftInfo's constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public HkDraftInfo transToDraftConfig(){
        return new HkDraftInfo(uid,local_id,temple_id,temple_type,temple_level, cover_path,create_time,draft_data,md5,status,isVistorID);
    }
}
