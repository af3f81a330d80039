/*
 * Drives a project upload as a chain of asynchronous steps: uploadProject sends the project
 * description and gets a server project id, requestPeojectNeedUploadFile asks which files the
 * server still needs, signDb records or re-marks those files as ActiveAndroid task rows under one
 * BgerUploadDB record, and uploadFile runs an UploadProjectTask for that record on a single-thread
 * executor. Progress and failures go out as BaseEventBus posts on the default EventBus. Failure
 * posts carry an UploadCallBackjEvent whose step tells retry_to_upload where to resume. The
 * manager is a shared singleton and also receives the task's callbacks as its UploadStateListener.
 */
package cn.calravel.hkbger.maketake.uploadTask;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.CustomDialogBean;
import cn.calravel.hkbger.bean.MenuItem;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadProjectInfo;
import cn.calravel.hkbger.db.BgerUploadDB;
import cn.calravel.hkbger.db.BgerUploadTask;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.UploadCallBackjEvent;
import cn.calravel.hkbger.listener.BgerNetCallBack;
import cn.calravel.hkbger.listener.CustomDialogCallback;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.DeleteJob;
import cn.calravel.hkbger.network.FileToUpload;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.UploadProject;
import cn.calravel.hkbger.network.UploadState;
import cn.calravel.hkbger.network.requestBean.RequestProjectJobModel;
import cn.calravel.hkbger.network.requestBean.RequestUploadStateModel;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.RefreshTokenHelper;
import cn.calravel.hkbger.view.BottomMenuFragment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;

import com.blankj.utilcode.util.StringUtils;
import g.l.a.b.a;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RequiresApi(api = Build.VERSION_CODES.O)
public class UploadManager implements UploadProjectTask.UploadStateListener{
    /**
     * Message placed in the failure events that report a request failure or an unexpected reply.
     */
    public final String serverBusy = "Network connection error";

    /**
     * Kept by uploadProject so that a step-0 retry can call it again with the same type.
     */
    public int type;

    public static UploadManager instance;

    /**
     * Set only by onUploadFail, so it holds the record of the most recent failed upload.
     */
    public BgerUploadDB currentUploadDB;

    /**
     * Creates the instance lazily on first call; the second null check inside the class lock stops
     * two racing threads from each building one.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every progress and failure notice in this class goes through here as a BaseEventBus carrying
     * an action number and a payload.
     */
    public static void postSuccessEvent(int action, Object data) {
        EventBus.getDefault().post(new BaseEventBus(action, data));
    }

    // 创建一个单线程的线程池
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();

    // 判断工程文件列表和数据库记录，
    // 本地存在对应文件的，就添加上传任务记录
    private void addBgerUploadDB(List<FileToUpload> uploadFileList, int pid, BgerUploadDB bgerUploadDB) {
        // Server entries with a blank name are skipped, and so is any entry whose file is not
        // found in the app cache directory, so some entries may get no task row.
        for (FileToUpload uploadFile : uploadFileList) {
            if (StringUtils.isTrimEmpty(uploadFile.file_name)) continue;
            String[] subStringArray = uploadFile.file_name.split("_");
            // An ".mp3" name with three or more parts is handled here only, so it gets one task
            // record.
            if (uploadFile.file_name.endsWith(".mp3")) {
                // 有个歌曲要特殊处理
                String shortFileName = FileHelper.getShortName(uploadFile.file_name);
                // The local file is looked up by the short name from FileHelper, not by the full
                // server name.
                File mp3Music = new File(Config.BGER_APP_CACHE_PATH, "/" + shortFileName);
                if (!mp3Music.exists()) continue;
                // New rows start with uploadFinish -1 and link back to the parent record through
                // bgerUploadDB.
                BgerUploadTask finalUploadTask = new BgerUploadTask();
                finalUploadTask.upload_file_name = uploadFile.file_name;
                finalUploadTask.upload_file_path = mp3Music.getAbsolutePath();
                finalUploadTask.upload_project_id = pid;
                finalUploadTask.uploadFinish = -1;
                // As in the other branch, this md5 comes from the server entry.
                finalUploadTask.upload_md5 = uploadFile.md5;
                finalUploadTask.bgerUploadDB = bgerUploadDB;
                finalUploadTask.save();
            } else if (subStringArray.length > 2) {
                String fileName = subStringArray[1];
                File uploadTargetFile = new File(Config.BGER_APP_CACHE_PATH, "/" + fileName);
                // 没有匹配到这个文件就不上传这个文件
                if (!uploadTargetFile.exists()) continue;
                BgerUploadTask finalUploadTask = new BgerUploadTask();
                finalUploadTask.upload_file_name = uploadFile.file_name;
                finalUploadTask.upload_file_path = uploadTargetFile.getAbsolutePath();
                finalUploadTask.upload_project_id = pid;
                finalUploadTask.uploadFinish = -1; // 未曾上传过
                finalUploadTask.upload_md5 = uploadFile.md5;
                finalUploadTask.bgerUploadDB = bgerUploadDB;
                finalUploadTask.save();
            }
        }
    }


    /**
     * The reply body is ignored on success; only errors and failures show a toast.
     */
    private void requestDeleteJob(int project_id) {
        BgerServiceHelper.getBgerService().deleteProject(
                new RequestProjectJobModel(HkTemplateDataUtils.getInstance().uid, HkTemplateDataUtils.getInstance().token, project_id)
        ).enqueue(new BgerNetCallBack<Object>() {

            @Override
            public void OnRequestError(String msg, int code) {
                BgerLogHelper.e("++> FragmentWorkVides: <++ 请求删除成片错误：" + msg);
                BgerToastHelper.shortShow("Delete failed", 0);
            }

            @Override
            public void OnRequestFailure(String errorMsg) {
                BgerLogHelper.e("++> FragmentWorkVides: <++ 请求删除成片失败：" + errorMsg);
                BgerToastHelper.shortShow(R.string.server_busy);
            }

            @Override
            public void OnCode200(Object data) {
            }

            @Override
            public void OnRequestFinish() {

            }

            @Override
            public Activity getCurrentActivity() {
                // Returning null means the callback has no activity to report for this request.
                return null;
            }

            @Override
            public String currentReqMsg() {
                return "请求删除成片";
            }
        });

    }

    /**
     * Asks the server which files of project pid still need uploading; failures post action 151
     * with step 1, which retry_to_upload maps back to this method.
     */
    private void requestPeojectNeedUploadFile(int pid) {
        RequestUploadStateModel requestModel = new RequestUploadStateModel(HkTemplateDataUtils.getInstance().uid, HkTemplateDataUtils.getInstance().token, pid);
        BgerServiceHelper.getBgerService().uploadState(requestModel).enqueue(new Callback<Result<UploadState>>() {
            @Override
            public void onResponse(Call<Result<UploadState>> call, Response<Result<UploadState>> response) {
                // A reply with no body is only logged, so no event is posted and the chain stops
                // here.
                if (response.body() == null) {
                    BgerLogHelper.dq("class UploadProjectTask, method onResponse, line 150, 请求的数据为空");
                    return;
                }
                switch (response.body().Code) {
                    case 200:
                        // A non-empty file list goes on to signDb; an empty list means nothing is
                        // left, so action 120 is posted with the pid.
                        if (response.body().Data.files.size() > 0) {
                            signDb(response.body().Data.files, pid);
                        } else {
                            // 上传到服务器的投稿工程文件已经全部上传完成
                            BgerLogHelper.dq("工程上传成功");
                            postSuccessEvent(120, pid);
                        }

                        break;
                    case 2001:
                        // Code 2001 only shows a toast and posts no event.
                        BgerToastHelper.shortShow("Your version is too low, please update");
                        break;
                    case 400:
                        BgerToastHelper.showCode400(response.message());
                        postSuccessEvent(151, new UploadCallBackjEvent(1, serverBusy, pid));
                        break;
                    case 401:
                        // A token refresh is started, and step 1 is reported so the user can retry
                        // after it.
                        RefreshTokenHelper.refreshToken(HkTemplateDataUtils.getInstance().token, HkTemplateDataUtils.getInstance().uid, false);
                        postSuccessEvent(151, new UploadCallBackjEvent(1, serverBusy, pid));
                        break;
                    // Code 203 is treated like an empty file list; any code not listed here is
                    // ignored.
                    case 203:
                        postSuccessEvent(120, pid);
                }
            }

            @Override
            public void onFailure(Call<Result<UploadState>> call, Throwable t) {
                BgerLogHelper.dq("uploadState 接口失败,具体原因是:" + t.getMessage());
                // A transport failure is reported the same way as codes 400 and 401.
                postSuccessEvent(151, new UploadCallBackjEvent(1, serverBusy, pid));
            }
        });
    }

    // 对比本地数据库和服务器下发数据是否一致
    private void signDb(List<FileToUpload> shouldBeUploadFileList, int project_id) {
        // An empty or null list returns before the transaction, so uploadFile is not called
        // either.
        if (shouldBeUploadFileList == null || shouldBeUploadFileList.size() == 0) return;
        // All record and task writes for this project are grouped in one transaction; without
        // setTransactionSuccessful being reached, endTransaction in the finally block discards
        // them.
        ActiveAndroid.beginTransaction();
        try {
            BgerUploadDB targetDBModel = new Select().from(BgerUploadDB.class).where("project_id = ?", project_id).executeSingle();

            if (targetDBModel != null) {
                // The project record is marked -1 again before its tasks are compared.
                targetDBModel.upload_state = -1;
                targetDBModel.save();
                LinkedList<BgerUploadTask> tasks = targetDBModel.uploadTaskList();
                if (!ListHelper.listIsEmpty(tasks)) {
                    // 服务端下发需要上传的文件，和本地数据库记录比对，匹配到的记录标记为未上传
                    shouldBeUploadFileList.forEach((uploadFileFromService) -> {
                        BgerLogHelper.dq("++> 服务端下发即将上传文件：" + uploadFileFromService.file_name + ", PID: " + project_id + ", 比对本地数据库数量：" + tasks.size());
                        tasks.forEach((task) -> {
                            if (task.upload_project_id == project_id) { // 找到当前工程项目
                                // 比对本地记录的 md5、文件名和服务器返回的是否一致
                                if (task.upload_md5.equalsIgnoreCase(uploadFileFromService.md5) && task.upload_file_name.equalsIgnoreCase(uploadFileFromService.file_name)) {
                                    BgerLogHelper.dq(" 找到本地数据库内容：" + task.upload_file_name + ", 将标记为 未上传的状态 ");
                                    task.uploadFinish = 0;
                                }
                                // Each task of the project is saved on every pass, whether or not
                                // it matched.
                                task.save();
                            }
                        });
                    });
                } else {
                    // 本地工程记录没有上传任务，逐一添加
                    addBgerUploadDB(shouldBeUploadFileList, project_id, targetDBModel);
                }
            } else {
                // No local record exists for this project yet, so one is created with state -1
                // before tasks are attached.
                BgerUploadDB bgerUploadDB = new BgerUploadDB(project_id, -1);
                bgerUploadDB.save();
                BgerLogHelper.dq("本地还未存储" + project_id + "的文件列表");
                // 将需要上传的文件逐一添加到数据库
                addBgerUploadDB(shouldBeUploadFileList, project_id, bgerUploadDB);
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            // An error here is only printed and logged; the transaction is not marked successful.
            e.printStackTrace();
            BgerLogHelper.dq("++> :  <++ 插入数据库失败: " + e.getMessage());
        }
        finally {
            ActiveAndroid.endTransaction();
        }
        // Runs after the transaction has ended, whether or not it was marked successful.
        uploadFile(project_id);
    }

    // 项目配置信息入库
    private void updateBgerTaskModel(HkUploadProjectInfo info) {
        // Finds the record keyed by the server project id, creating it with state -1 if absent,
        // and passes it to the info so its data is stored against that record.
        BgerUploadDB bgerUploadDB = new Select().from(BgerUploadDB.class).where("project_id = ?", info.project_id).executeSingle();
        if (bgerUploadDB == null) {
            bgerUploadDB = new BgerUploadDB(info.project_id, -1);
            bgerUploadDB.save();
        }
        info.saveUploadTask(bgerUploadDB);
    }

    private void uploadFile(int project_id) {
        // Nothing happens if there is no record for this project id.
        BgerUploadDB targetDBModel = new Select().from(BgerUploadDB.class).where("project_id = ?", project_id).executeSingle();
        if (targetDBModel != null) {
            UploadProjectTask task = new UploadProjectTask(targetDBModel, true);
            task.setUploadStateListener(this);
            BgerLogHelper.dq("工程ID" + project_id + "开始上传文件");
            // Tasks from repeated calls run one at a time, in the order submitted, on the single
            // worker thread.
            Future<?> uploadProjectTask = executorService.submit(task);
            // Polls isDone on the calling thread, logging each pass, so this method returns only
            // after the task has finished.
            while (!uploadProjectTask.isDone()) {
                BgerLogHelper.dq("正在上传工程" + targetDBModel.project_id);
            }
        }
    }


    public void closeCheckCompleteDialog(){
        // Exceptions from the call are caught and printed rather than passed to the caller.
        try{
            a.f();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void give_up_current_project(int project_id){
        BgerLogHelper.dq("用户选择放弃当前工程");
        // Step-0 failures carry project id -1, so giving up after one of them sends no delete
        // request.
        if (project_id == -1) return;
        requestDeleteJob(project_id);
    }


    // 上传失败, 不允许重试
    @Override
    public void onUploadError_cannot_retry(String msg) {
       // Posted with step 4 and project id -1; retry_to_upload has no case for step 4, so a retry
       // with that step does nothing.
       BgerLogHelper.dq("上传文件错误没有重试机会" + msg);
       postSuccessEvent(151, new UploadCallBackjEvent(4,msg, -1));
    }

    @Override
    public void onUploadSuccess() {}


    @Override
    public void onUploadFail(int step, String msg, BgerUploadDB uploadProjectDB) {
        // The failing record is kept, and its project id travels in the event so a retry can find
        // it.
        currentUploadDB = uploadProjectDB;
        BgerLogHelper.dq("工程ID " + currentUploadDB.project_id + "上传失败" + msg + "\n" );
        BgerLogHelper.dq("通知用户进行选择是否重新上传文件");
        postSuccessEvent(151, new UploadCallBackjEvent(step, msg,  uploadProjectDB.project_id));
    }

    // 重试上传
    public void retry_to_upload(int step,  int projectId) {
       BgerLogHelper.dq("用户选择重新上传文件,现在Step = " + step);
       // Step 0 restarts from uploadProject, step 2 reruns uploadFile for the existing record, and
       // steps 1 and 3 ask the server for the file list again; other steps are ignored.
       switch (step){
           case 0:
               // Uses the stored type from the last uploadProject call; projectId is not used on
               // this path.
               uploadProject(HkTemplateDataUtils.getInstance(), type);
               break;
           case 2:
               uploadFile(projectId);
               break;
           case 3:
           case 1:
               requestPeojectNeedUploadFile(projectId);
               break;
       }
    }

    // 上传过程失败展示错误码页面
    public void showUploadErrorDialog(String errorMessage, AppCompatActivity activity){
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(activity).withText(activity.getString(R.string.cancel)).withStyle());
        // Each piece between full-width commas becomes its own warning line, so "a，b" shows as two
        // lines.
        String[] splitStr = errorMessage.split("，");
        // The single menu item is a cancel entry, and the sheet cannot be dismissed by other
        // means.
        bottomMenuFragment.withMenuItems(menuItems)
                .withContext(activity)
                .withTitleString(activity.getString(R.string.upload_fail))
                .withCanBeCancelable(false)
                .withWarningString(splitStr)
                .showDialog(activity.getSupportFragmentManager(), "BottomMenuFragment");
    }

    // 上传失败， 提醒用户是否进行重新上传
    public void showUploadFailRetryDialog(UploadCallBackjEvent event, AppCompatActivity activity) {
        // The builder is configured and stored in a static field before DialogUtils shows the
        // dialog.
        g.l.a.b.d_2 builder = new g.l.a.b.d_2();
        builder.a(false);
        builder.b(15);
        builder.a(activity.getResources().getColor(R.color.all_title_text_color));
        g.l.a.b.b.e = builder;
        DialogUtils.showCustomDialog(activity,
                new CustomDialogBean()
                .withContent("\nYour network is in a bad state\nUpload interrupted\n")
                .withStyle(2)
                .withCancelContent(activity.getString(R.string.cancel))
                .withCancelDismiss(true)
                .withOneContent(activity.getString(R.string.upload_try_again))
                .withOneDismiss(true), new CustomDialogCallback() {
                    @Override
                    public void cancelClick(String msg) {
                        // Cancel asks the server to delete the project, then posts action 1081
                        // with an empty string.
                        UploadManager.getInstance().give_up_current_project(event.project_id);
                        postSuccessEvent(1081, "");
                    }
                    @Override
                    public void oneClick(String msg) {
                       // The retry button resumes from the step and project id carried in the
                       // failure event.
                       UploadManager.getInstance().retry_to_upload(event.step, event.project_id);
                    }
        });
    }

    public void showUploadProjectCompleteDialog(AppCompatActivity activity){}

    // 开始上传工程，将请求得到的ID和本地BgerUploadDB 获取的ID 合并为同一ID
    public void uploadProject(HkTemplateDataUtils project, int type) {
        this.type = type;
        // Converts the template data into the upload request for this project id and type.
        HkUploadProjectInfo info =  project.convertToUploadData(HkTemplateDataUtils.getInstance().getProject_id(), type);
        BgerLogHelper.dq(JSON.toJSONString(info));
        BgerServiceHelper.getBgerService().uploadProject(info).enqueue(new Callback<Result<UploadProject>>() {
            @Override
            public void onResponse(Call<Result<UploadProject>> call, Response<Result<UploadProject>> response) {
                // Only code 200 with a body counts as success; any other reply, like a transport
                // failure, posts step 0 with project id -1.
                if (response.body() != null && response.body().Code == 200) {
                    int servicePID = response.body().Data.project_id;
                    BgerLogHelper.dq("上传目录成功返回工程ID = " + servicePID);
                    // The server id replaces the local one before storing, so the local record and
                    // later requests use the server's project id.
                    info.project_id = servicePID;
                    updateBgerTaskModel(info); // 本地工程记录的 PID 为调用接口返回的PID
                    // Action 40 with the server id is posted before the file list request is sent.
                    postSuccessEvent(40, servicePID);

                    // 上传成功之后, 查询需要上传的文件清单，比对数据库，组装数据
                    requestPeojectNeedUploadFile(servicePID);
                } else {
                    postSuccessEvent(151, new UploadCallBackjEvent(0, serverBusy, -1));
                }
            }

            @Override
            public void onFailure(Call<Result<UploadProject>> call, Throwable t) {
                postSuccessEvent(151, new UploadCallBackjEvent(0, serverBusy, -1));
            }
        });
    }
}
