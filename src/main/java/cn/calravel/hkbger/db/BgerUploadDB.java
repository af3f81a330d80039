/*
 * ActiveAndroid record for table bger_upload tracking one project's upload through public_id,
 * project_id and an int upload_state, with its files held as BgerUploadTask rows that point back
 * to it. canUploadNextTask has no @Column, so it is never stored and starts true on every new or
 * loaded instance.
 */
package cn.calravel.hkbger.db;

import cn.calravel.hkbger.utils.ListHelper;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.LinkedList;

@Table(name = "bger_upload", id = "_id")
public class BgerUploadDB extends Model {


    @Column(name="public_id")
    public int public_id;


    @Column(name = "project_id")
    public int project_id;

    @Column(name = "upload_state")
    public int upload_state;

    public BgerUploadDB() {
    }


    public BgerUploadDB(int project_id, int upload_state) {
        this.project_id = project_id;
        this.upload_state = upload_state;
    }


    public BgerUploadDB(int project_id, int upload_state,int public_id) {
        this.project_id = project_id;
        this.upload_state = upload_state;
        this.public_id=public_id;
    }

    /**
     * Fetches the BgerUploadTask rows whose BgerUploadDB column points at this record, then has
     * ListHelper turn them into a LinkedList.
     */
    public LinkedList<BgerUploadTask> uploadTaskList() {
       return ListHelper.listToLinkList(getMany(BgerUploadTask.class, "BgerUploadDB"));
    }

    //是否可以上传下一个任务
    public boolean canUploadNextTask = true;
}
