/*
 * Uploads a project's pending files to the server one at a time, then asks the server whether
 * anything is still missing. call loads the tasks, uploadBgerDb rebuilds the queue from the
 * database and sends the first file, and each success in uploadCode200 marks its task done and
 * sends the next one. When the queue is empty, requestUploadState queries the server. If the
 * server returns a file list, updateUploadTask re-marks or creates tasks and uploading starts
 * again; an empty list or code 203 marks the project finished. The static counters are shared by
 * all instances, and the listener receives the outcome.
 */
package cn.calravel.hkbger.maketake.uploadTask;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.db.BgerUploadDB;
import cn.calravel.hkbger.db.BgerUploadTask;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.FileToUpload;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.UploadProjectFile;
import cn.calravel.hkbger.network.UploadState;
import cn.calravel.hkbger.network.requestBean.RequestUploadStateModel;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.RefreshTokenHelper;
import cn.calravel.hkbger.utils.ResUtil;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RequiresApi(api = Build.VERSION_CODES.O)
public class UploadProjectTask implements Callable<Boolean> {

    /**
     * Set to true only when the server reports completion (code 203, or 200 with an empty file
     * list); nothing in this class sets it back to false.
     */
    public static boolean uploadState = false;

    /**
     * Number of tasks queued by the latest uploadBgerDb, used as the divisor for uploadProgress.
     */
    public static int total_count = 0;
    /**
     * Counts files uploaded since the queue was last built, and is also reset after the server
     * confirms completion. uploadCode200 still clamps it against total_count.
     */
    public static int finish_count = 0;
    /**
     * Integer percent of total_count uploaded, posted as event 134 and reset to 0 once the server
     * confirms completion.
     */
    public static int uploadProgress = 0;
    /**
     * Set just before each file request; read only to log how long that file took.
     */
    public static long uploadStartTime = 0L;
    public final BgerUploadDB db;
    /**
     * Gates the EventBus posts 370 and 120; when false, those events are not sent.
     */
    public final boolean isMakeing;
    /**
     * Files still to send. uploadFile consumes it from the head through pollFirst, and
     * uploadBgerDb refills it from the database.
     */
    public LinkedList<BgerUploadTask> bgerUploadTasks;
    public String token;
    /**
     * Consecutive failed file requests. uploadCode200 resets it to 0, and uploadFile gives up once
     * it reaches 2.
     */
    public int errorCount;
    public int uid;
    public UploadStateListener uploadStateListener;

    /**
     * uid and token are read once here; a uid of -1 makes requestUploadState stop before any
     * request.
     */
    public UploadProjectTask(BgerUploadDB db, boolean isMakeing) {
        this.db = db;
        this.isMakeing = isMakeing;
        uid = HkTemplateDataUtils.getInstance().uid;
        token = HkTemplateDataUtils.getInstance().token;
    }

    public void setUploadStateListener(UploadStateListener uploadStateListener) {
        this.uploadStateListener = uploadStateListener;
    }

    /**
     * 开始制作模板，局部上传模板文件到服务器
     */
    @Override
    public Boolean call() throws Exception {
        // Enqueued network calls run asynchronously, so the value returned is whatever the static
        // uploadState holds once the first request has been started.
        this.bgerUploadTasks = db.uploadTaskList();
        uploadBgerDb();
        return uploadState;

    }

    /**
     * Creates an unfinished task row (uploadFinish -1) for each server-listed file whose local
     * copy exists in Config.BGER_APP_CACHE_PATH. If the local file is missing, the file gets no
     * row and event 370 is posted when isMakeing.
     */
    private void addBgerUploadDB(List<FileToUpload> fileToUploadList, int project_id, BgerUploadDB db) {
        for (FileToUpload fileToUpload : fileToUploadList) {
            if (StringUtils.isEmpty(fileToUpload.file_name)) {//服务器返回的名称不能为空
                continue;
            }
            String[] arr = fileToUpload.file_name.split("_");
            // For .mp3 names, FileHelper.getShortName of the server name picks the cache file.
            if (fileToUpload.file_name.endsWith(".mp3")) {
                String fileName = FileHelper.getShortName(fileToUpload.file_name);
                File file = new File(Config.BGER_APP_CACHE_PATH, "/" + fileName);
                if (!file.exists()) {
                    if (isMakeing) {
                        EventBus.getDefault().post(new BaseEventBus(370, project_id));
                    }
                    continue;
                }

                BgerUploadTask uploadTask = new BgerUploadTask();
                uploadTask.upload_file_name = fileToUpload.file_name;
                uploadTask.upload_file_path = file.getAbsolutePath();
                uploadTask.upload_project_id = project_id;
                uploadTask.uploadFinish = -1;
                // As for a picture, the md5 is the one sent by the server.
                uploadTask.upload_md5 = fileToUpload.md5;
                uploadTask.bgerUploadDB = db;
                uploadTask.save();
                continue;
            }
            // A name with no underscore splits into one part and gets no task.
            if (arr.length < 2) {
                //字
            } else {
                //图片
                String pic_head = arr[0];

                // The cache file is named by the text before the first underscore; for example,
                // server name "abc_2.png" looks up cache file "abc".
                File file = new File(Config.BGER_APP_CACHE_PATH, "/" + pic_head);
                if (!file.exists()) {
                    if (isMakeing) {
                        EventBus.getDefault().post(new BaseEventBus(370, project_id));
                    }
                    continue;
                }

                BgerUploadTask uploadTask = new BgerUploadTask();
                uploadTask.upload_file_name = fileToUpload.file_name;
                uploadTask.upload_file_path = file.getAbsolutePath();
                uploadTask.upload_project_id = project_id;
                uploadTask.uploadFinish = -1;
                uploadTask.upload_md5 = fileToUpload.md5;
                uploadTask.bgerUploadDB = db;
                uploadTask.save();
            }
        }
    }

    /**
     * 将工程标记为上传完成
     */
    private void recordUploadFinishDB(int project_id) {
        // Looks up the project row, creates one if it is absent, saves upload_state 2, then
        // notifies the listener of success.
        BgerUploadDB last = new Select().from(BgerUploadDB.class)
                .where("project_id = ?", project_id).executeSingle();
        if (last == null) {
            last = new BgerUploadDB(project_id, 2);
        }
        last.upload_state = 2;
        last.save();

        uploadSuccess();
    }

    /**
     * 请求服务器上传文件的任务
     */
    private void requestUploadState() {
        if (uid == -1) {
            uploadErrorCannotTry(ResUtil.getString(R.string.user_id_wr));
            return;
        }
        // Event 1088 is posted before the status request is sent.
        EventBus.getDefault().post(new BaseEventBus(1088, ""));
        RequestUploadStateModel uploadStateModel = new RequestUploadStateModel(uid, token, db.project_id);
        BgerServiceHelper.getBgerService()
                .uploadState(uploadStateModel)
                .enqueue(new Callback<Result<UploadState>>() {
                    @Override
                    public void onFailure(Call<Result<UploadState>> call, Throwable t) {
                        BgerLogHelper.dq("请求UploadState 接口失败");

                        // Status request failures use error code 3, while file upload and queue
                        // failures use 2.
                        uploadFail(3, "Req Fail：" + t.getMessage());

                    }

                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onResponse(Call<Result<UploadState>> call, Response<Result<UploadState>> response) {
                        // A missing body is reported as an empty response.
                        if (response.body() == null) {
                            BgerLogHelper.dq("uploadState 请求的数据为空");

                            uploadFail(3, ResUtil.getString(R.string.req_empty));
                            return;
                        }
                        // A null Data with isMakeing posts event 120. With code 200 the upload then
                        // fails; other codes still fall through to the switch below.
                        if (response.body().Data == null) {
                            if (isMakeing) {
                                EventBus.getDefault().post(new BaseEventBus(120, db.project_id));
                            }
                            if (response.body().Code == 200) {
                                uploadFail(3, ResUtil.getString(R.string.req_empty));
                                return;
                            }
                        }
                        // Only 200 and 203 move the upload on. 400, 401 and 2001 also show a
                        // message or refresh the token; these and any other code end in
                        // onUploadFail.
                        switch (response.body().Code) {
                            case 200:
                                // An empty server list means nothing is missing, so it is handled
                                // like 203. A non-empty list closes the completion dialog and
                                // re-syncs the local tasks.
                                if (((UploadState) response.body().Data).files.size() == 0) {//服务端文件为0个
                                    recordUploadFinishDB(db.project_id);
                                    if (isMakeing) {
                                        EventBus.getDefault().post(new BaseEventBus(120, db.project_id));
                                    }
                                    // Counters are cleared so the next project's progress starts
                                    // at 0.
                                    finish_count = 0;
                                    uploadProgress = 0;
                                    uploadState = true;
                                } else {
                                    UploadManager.getInstance().closeCheckCompleteDialog();
                                    updateUploadTask(((UploadState) response.body().Data).files, db.project_id);
                                }
                                break;
                            case 203:
                                recordUploadFinishDB(db.project_id);
                                if (isMakeing) {
                                    EventBus.getDefault().post(new BaseEventBus(120, db.project_id));
                                }
                                finish_count = 0;
                                uploadProgress = 0;
                                uploadState = true;
                                break;
                            case 400:
                                BgerToastHelper.showCode400(response.message());
                                uploadFail(3, "Req Fail：" + response.body().Code);
                                break;
                            case 401:
                                // Asks for a new token but still reports this attempt as failed.
                                RefreshTokenHelper.refreshToken(token, uid, false);
                                uploadFail(3, "Req Fail：" + response.body().Code);
                                break;
                            case 2001:
                                BgerToastHelper.shortShow("Your version is too low, please update");
                                uploadFail(3, "Req Fail：" + response.body().Code);
                                break;
                            default:
                                uploadFail(3, "Req Fail：" + response.body().Code);
                                break;
                        }

                    }
                });
    }

    /**
     * 在获取到服务端的文件列表之后，更新本地数据库并重新上传
     *
     * @param files
     * @param project_id
     */
    private void updateUploadTask(List<FileToUpload> files, int project_id) {
        // Null and empty lists return before any database work, so no re-upload is started.
        if (files == null) {//以防bug
            return;
        }
        if (files.size() == 0) {//以防万一
            return;
        }

        // Every change below happens in one ActiveAndroid transaction. If an exception occurs,
        // setTransactionSuccessful is skipped and endTransaction discards the changes, but the
        // re-upload below still runs.
        ActiveAndroid.beginTransaction();
        try {
            BgerUploadDB last = new Select().from(BgerUploadDB.class)
                    .where("project_id = ?", project_id).executeSingle();


            if (last != null) {

                // Marks the project as not finished again (-1) before its tasks are re-marked.
                last.upload_state = -1;
                last.save();

            /*
             * 文件列表 和 数据库对比，
             * 服务端下发的文件在数据库中找到时，标记为未上传
             * */
                LinkedList<BgerUploadTask> uploadTasks_db = last.uploadTaskList();
                if (uploadTasks_db.size() > 0) {

                    // Each server file is compared with every task of this project by md5 and file
                    // name, both case-insensitive. A match is reset to uploadFinish 0 so
                    // uploadBgerDb queues it again. Each task is saved once per server file, so 2
                    // files and 3 tasks give 6 saves.
                    for (FileToUpload file : files) {
                        BgerLogHelper.dq("++> BgerService: 509 <++ 服务端下发即将上传文件：" + file.file_name + ", PID: " + project_id + ", 比对本地数据库数量：" + uploadTasks_db.size());
                        for (BgerUploadTask task : uploadTasks_db) {
                            if (task.upload_project_id == project_id) {
                                //判断taskList是否存在
                                if (task.upload_md5.equalsIgnoreCase(file.md5) && task.upload_file_name.equalsIgnoreCase(file.file_name)) {

                                    BgerLogHelper.dq("++> BgerService: 513 <++ ++++ 找到本地数据库内容：" + task.upload_file_name +
                                            ", 将标记为未上传的状态 ++++");

                                    //标记数据库未上传
                                    task.uploadFinish = 0;
                                }
                                task.save();
                            }
                        }
                    }

                } else {//后台有，但是本地没有
                    // The project row exists but has no tasks, so tasks are created from the
                    // server list.
                    addBgerUploadDB(files, project_id, last);
                }
            } else {//后台有，但是本地没有
                // No local row for the project exists yet, so a fresh row is saved first, then
                // tasks are linked to it.
                BgerUploadDB newBgerDB = new BgerUploadDB(project_id, -1, -1);
                newBgerDB.save();
                addBgerUploadDB(files, project_id, newBgerDB);
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            BgerLogHelper.dq("++> BgerService: 474 <++ 插入数据库失败: " + e.getMessage());
        } finally {
            ActiveAndroid.endTransaction();
        }
        //更新完数据库之后，再次重新上传
        BgerLogHelper.dq("class UploadProjectTask, method updateUploadTask, line 287, 标记数据库之后，重新上传工程");
        // Reloads from this instance's db. uploadBgerDb clears and rebuilds the queue again on its
        // own.
        bgerUploadTasks.clear();
        List<BgerUploadTask> taskList = db.uploadTaskList();
        bgerUploadTasks.addAll(taskList);
        if (bgerUploadTasks.size() > 0) uploadBgerDb();

    }

    /**
     * uploadBgerDB文件
     */
    private void uploadBgerDb() {
        boolean isJustText = true;
        if (bgerUploadTasks == null) {
            BgerLogHelper.dq("上传列表为空,上传工程失败");
            uploadFail(2, ResUtil.getString(R.string.upload_seq_empty));
            return;
        }
        // The queue is always rebuilt from the database, so only rows saved so far decide what is
        // sent.
        bgerUploadTasks.clear();


        //重新查询数据库中未上传完成的任务

        List<BgerUploadTask> taskList = db.uploadTaskList();
        // Rows with uploadFinish 1 are skipped; rows marked 0 or -1 are queued.
        for (BgerUploadTask task : taskList) {
            if (task.uploadFinish == 1) {
                finish_count += 1;
            } else {
                bgerUploadTasks.addLast(task);
            }
        }
        finish_count = 0;
        // For example, 5 rows with 2 finished gives total_count 3.
        total_count = bgerUploadTasks.size();//把差了多少传

        for (BgerUploadTask task : bgerUploadTasks) {
            // A task counts as a real file only when its name, path and md5 are all non-empty; if
            // none qualifies, the project is treated as text only.
            boolean b = TextUtils.isEmpty(task.upload_file_name) || TextUtils.isEmpty(task.upload_file_path) || TextUtils.isEmpty(task.upload_md5);
            if (!b) {
                isJustText = false;
            }
        }


        // Only the head is sent here; each later file is sent by uploadCode200 after the previous
        // one succeeds.
        if (!isJustText) {
            BgerUploadTask task = bgerUploadTasks.pollFirst();
            uploadFile(task);
        }
        // With nothing to send, the server is asked directly whether the project is complete.
        if (isJustText) {//没有可上传的文件时，请求上传状态
            BgerLogHelper.dq("只有文字 请求上传状态");
            requestUploadState();
        }

    }

    /**
     * 上传文件
     */
    private void uploadFile(BgerUploadTask uploadTask) {
        BgerLogHelper.dq("开始上传工程" + uploadTask.upload_project_id + " 的文件");
        // After one failure, uploadError retries with errorCount 1. A second consecutive failure
        // makes errorCount 2, and this branch then reports failure instead of sending again.
        if (errorCount >= 2) {
            BgerLogHelper.dq(uploadTask.upload_project_id + "上传文件" + errorCount + "次上传失败 ");
            uploadFail(2, ResUtil.getString(R.string.upload_fail_net));
        } else {
            File file = new File(uploadTask.upload_file_path);
            String file_name = uploadTask.upload_file_name;
            String project_id = String.valueOf(uploadTask.upload_project_id);
            String md5 = uploadTask.upload_md5;
            BgerLogHelper.dq("即将上传 " + file_name + ",文件大小:" + (file.length() / 1024) + ",工程ID:" + project_id);
            BgerLogHelper.dq("上传文件MD5：" + md5);

            // The whole file is the request body and is also wrapped as the multipart part.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part 的 partName 使用 image
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);


            uploadStartTime = System.currentTimeMillis();
            // The file name, token, uid, project id and md5 are handed to getUploadFileService,
            // not put in the body.
            BgerServiceHelper.getUploadFileService(file_name, token, String.valueOf(uid), project_id, md5)
                    .uploadProjectFiles(requestBody, part)
                    .enqueue(new BgerNetCallBack<UploadProjectFile>() {
                        @Override
                        public void OnRequestFinish() {

                        }

                        @Override
                        public void OnCode200(UploadProjectFile data) {
                            BgerLogHelper.dq("上传成功，" + file.getName());
                            uploadCode200(uploadTask, project_id, file_name);

                        }

                        @Override
                        public void OnRequestError(String message, int code) {
                            BgerLogHelper.dq(" UploadProjectTask 文件上传失败：" + message);
                            uploadError(uploadTask, project_id);
                        }

                        @Override
                        public void OnRequestFailure(String msg) {
                            BgerLogHelper.dq("UploadProjectTask 上传文件次数" + errorCount);
                            uploadError(uploadTask, project_id);
                        }

                        @Override
                        public String currentReqMsg() {
                            return "请求uploadProjectFiles";
                        }

                        @Override
                        public Activity getCurrentActivity() {
                            // No activity is supplied to the callback.
                            return null;
                        }
                    });
        }
    }

    /**
     * Handles both error replies and transport failures the same way, counting each toward the
     * retry limit in uploadFile.
     */
    private void uploadError(BgerUploadTask uploadTask, String project_id) {
        errorCount++;
        File file = new File(uploadTask.upload_file_path);
        if (!file.exists()) {//文件没有了就不传了
            // project_id is the String.valueOf form of the task's id, so it parses back to the
            // same int.
            Config.failUploadPIDList.add(Integer.valueOf(project_id));
            BgerLogHelper.dq("文件上传失败,文件不存在");

            uploadErrorCannotTry(ResUtil.getString(R.string.upfail_file_not_exist));
            // Deleting the row drops it from later queue rebuilds; a failure to delete is ignored.
            try {
                uploadTask.delete();
            } catch (Exception ignore) {
            }
        } else {
            // Retries the same task; uploadFile stops the chain once errorCount reaches 2.
            uploadFile(uploadTask);
        }
    }

    private void uploadCode200(BgerUploadTask uploadTask,
                               String project_id,
                               String file_name) {
        // Saving uploadFinish 1 makes later rebuilds in uploadBgerDb skip this file.
        errorCount = 0;
        uploadTask.uploadFinish = 1;
        uploadTask.save();

        long timeSpend = System.currentTimeMillis() - uploadStartTime;

        finish_count += 1;
        // If finish_count runs past total_count, it restarts at 1. Progress is integer percent,
        // for example 3 of 4 gives
        // 300 / 4 = 75.
        if (finish_count > total_count) {
            finish_count = 1;
        }
        uploadProgress = (int) ((float) (finish_count * 100) / total_count);
        BgerLogHelper.dq("已经上传" + finish_count + ", 总数：" + total_count + ", 进度：" + uploadProgress);

        // The progress event is posted only when ActivityUtils.getTopActivity() returns a MakeTempletActivity.
        if (ActivityUtils.getTopActivity() instanceof MakeTempletActivity) {
            EventBus.getDefault().post(new BaseEventBus(134, uploadProgress));
        }

        BgerLogHelper.dq("文件上传完成：" + file_name + ", 耗时：" + timeSpend + ", 还需上传数量：" + bgerUploadTasks.size()
        );


        // An empty queue means every queued file has been sent, so the server is asked to confirm
        // that nothing is missing.
        if (bgerUploadTasks.size() == 0) {
            BgerLogHelper.dq("++> UploadProjectTask: 270 <++ 文件列表上传完成, 工程ID：" + project_id
                    + ", 还需上传的工程数量：" + bgerUploadTasks.size());
            requestUploadState();
        } else {
            uploadFile(bgerUploadTasks.pollFirst());
        }
    }


    /**
     * The three notifiers do nothing when no listener has been set.
     */
    private void uploadErrorCannotTry(String msg) {
        if (uploadStateListener != null) {
            uploadStateListener.onUploadError_cannot_retry(msg);
        }
    }

    private void uploadSuccess() {
        if (uploadStateListener != null) {
            uploadStateListener.onUploadSuccess();
        }
    }

    private void uploadFail(int errorCode, String message) {
        if (uploadStateListener != null) {
            uploadStateListener.onUploadFail(errorCode, message, db);
        }
    }

    /**
     * onUploadFail receives the project's BgerUploadDB with the code (2 or 3), and
     * onUploadError_cannot_retry is used when a uid is invalid or a local file is missing.
     */
    public interface UploadStateListener {
        void onUploadFail(int errorCode, String message, BgerUploadDB db);

        void onUploadSuccess();

        void onUploadError_cannot_retry(String msg);
    }
}
