/*
 * ActiveAndroid row in bger_upload_task describing one file to upload: its md5, name, path,
 * project id and an uploadFinish int that starts at 0.
 */
package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "bger_upload_task", id = "_id")
public class BgerUploadTask extends Model {

    @Column(name = "uploadFinish")
    public int uploadFinish=0;

    @Column(name = "upload_project_id")
    public int upload_project_id;

    @Column(name="upload_md5")
    public String upload_md5;
    //上传的文件名字
    @Column(name = "upload_file_name")
    public String upload_file_name;

    @Column(name = "upload_file_path")
    public String upload_file_path;

    /**
     * Holds a reference to the owning BgerUploadDB; the column name must stay "BgerUploadDB"
     * because uploadTaskList looks tasks up by that name.
     */
    @Column(name = "BgerUploadDB")
    public BgerUploadDB bgerUploadDB;


    public BgerUploadTask(int upload_project_id) {
        this.upload_project_id = upload_project_id;
    }

    public BgerUploadTask() {
    }
}
