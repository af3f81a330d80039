/*
 * Binds rendered-work rows in a list. Each row gets a shaded or clear cover, a status badge and a
 * waiting-submit marker, and while its job renders it also gets a progress bar driven by a
 * per-project timer. convert picks the row state from job_status: rendering rows call
 * startProgressTimer, which runs setProgressState once a second on the UI thread, and every other
 * status calls stopUploadProgressTimer. timerMap and taskMap, keyed by project_id, hold the live
 * timer and task for each project and are shared by those methods. When estimated progress reaches
 * 95, the timer stops itself and hands the project to the listener through startSchedule.
 */
package cn.calravel.hkbger.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.view.GradientProgressView;
import cn.calravel.hkbger.view.TextBgButtonView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * "创作成片"的适配器
 */
public class BgerProductAdapter extends BaseRecyAdapter<WorksFallItemData> {
    public Context mContext;
    /**
     * Set through setReleaseWorkListener. Each callback is null-checked, so rows still bind when
     * no listener is set.
     */
    public ReleaseWorkListener releaseWorkListener;

    //项目工程的 Id，对应每一个 Timer （计时器）
    @SuppressLint("UseSparseArrays")
    public Map<Integer, Timer> timerMap = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    public Map<Integer, TimerTask> taskMap = new HashMap<>();

    /**
     * Screen callbacks. startSchedule fires when a project's bar reaches 95, stopSchedule when a
     * row binds with a non-rendering status, and refreshRendingWork when progress ticks exactly on
     * 60. showSubMitDialog is not called in this adapter.
     */
    public interface ReleaseWorkListener {

        //显示提示是否要发表
        void showSubMitDialog(String url);

        void refreshRendingWork();

        void startSchedule(int projectId);

        void stopSchedule(int projectId);
    }

    /**
     * Index into totalData of the highlighted row; -1 means no highlight.
     */
    public int lightPosition = -1;

    public BgerProductAdapter(Activity context, List<WorksFallItemData> data) {
        super(context, data, R.layout.recy_work);
        mContext = context;
    }

    /**
     * Percent-encodes spaces and '#', then adds the CDN prefix unless the path already starts with
     * it. For example, "a b#1.jpg" becomes the prefix followed by "a%20b%231.jpg".
     */
    public static String getNetAddress(String cover_path) {
        cover_path = cover_path.replace(" ", "%20");
        cover_path = cover_path.replace("#", "%23");
        if (!cover_path.startsWith("https://cdn.example/")) {
            cover_path = "https://cdn.example/" + cover_path;
        }
        return cover_path;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, WorksFallItemData item) {
        super.convert(helper, item);
        setForeGround(helper, item);

        // The badge is reset to the expired look on every bind, so the job_status 2 branch below
        // only has to make it visible.
        TextBgButtonView textBgButtonView = helper.getView(R.id.main_temple_type_icon);
        textBgButtonView.setTextStyle(true);
        textBgButtonView.changeBg(R.drawable.self_expired_bg, mContext.getString(R.string.expired),
                Color.BLACK);

        ImageView imgWaitingSubmit = helper.getView(R.id.img_waiting_submit);
        TextView tvWaitingSubmit = helper.getView(R.id.tv_waiting_submit);
        // Both markers are hidden first so a recycled row does not keep them; only case 0 shows
        // them again.
        if (imgWaitingSubmit != null && tvWaitingSubmit != null) {
            imgWaitingSubmit.setVisibility(View.GONE);
            tvWaitingSubmit.setVisibility(View.GONE);
        }
        //job_status：-1 渲染中，显示进度；0 等待提交
        switch (item.job_status) {
            case -1:
                helper.getView(R.id.grad_pb).setVisibility(View.VISIBLE);
                helper.setVisible(R.id.grad_pb, true);
                helper.setText(R.id.tv_render_time, String.format(context.getString(R.string.evalu_time),
                        item.render_time));
                helper.setVisible(R.id.tv_render_time, true);
                startProgressTimer(item, helper.getView(R.id.grad_pb));
                break;
            // There is no break here: status 0 shows the markers and then falls into default,
            // which hides the bar, stops the project's timer and calls stopSchedule.
            case 0:
                if (imgWaitingSubmit != null && tvWaitingSubmit != null) {
                    imgWaitingSubmit.setVisibility(View.VISIBLE);
                    tvWaitingSubmit.setVisibility(View.VISIBLE);
                }
            default:
                helper.setVisible(R.id.grad_pb, false);
                helper.setVisible(R.id.tv_render_time, false);
                stopUploadProgressTimer(item, item.project_id);
                if (releaseWorkListener != null)
                    releaseWorkListener.stopSchedule(item.project_id);
                break;
        }

        // Status 2 keeps the expired badge set above. Other statuses show a preview badge for
        // render_type 31 and hide the badge otherwise.
        if (item.job_status == 2) {
            textBgButtonView.setVisibility(View.VISIBLE);
        } else {
            textBgButtonView.setVisibility(View.VISIBLE);
            if (item.render_type == 31) {
                textBgButtonView.changeBg(R.drawable.digital_preview, mContext.getString(R.string.preview),
                        Color.WHITE);
            } else {
                textBgButtonView.setVisibility(View.INVISIBLE);
            }
        }

        ImageView iv = helper.getView(R.id.id);
        if (context == null)
            return;

        // The view type only picks the placeholder shape. The signature combines update_time and
        // job_status, so a status change or a new update time produces a new cache key and the
        // cover is fetched again rather than reused from cache.
        switch (helper.getItemViewType()) {
            case 1:
                // A changed cover path is loaded as is; any other path goes through getNetAddress.
                com.bumptech.glide.Glide.with(mContext).asBitmap().load(
                        item.isChangeCover ? item.cover_path : getNetAddress(item.cover_path)).
                        signature(new ObjectKey(item.update_time + "," + "job_status: " + item.job_status)).diskCacheStrategy(DiskCacheStrategy.DATA).
                        placeholder(R.mipmap.template_placeholder_horizontal).error(R.mipmap.template_placeholder_horizontal).into(iv);
                break;
            case 2:
                com.bumptech.glide.Glide.with(mContext).asBitmap().load(
                        item.isChangeCover ? item.cover_path : getNetAddress(item.cover_path)).signature(new ObjectKey
                        (item.update_time + "job_status: " +
                                item.job_status)).diskCacheStrategy(DiskCacheStrategy.DATA).
                        placeholder(R.mipmap.template_placeholder_vertical).error(R.mipmap.template_placeholder_vertical).into(iv);
                break;
            case 3:
                com.bumptech.glide.Glide.with(mContext).asBitmap().load(
                        item.isChangeCover ? item.cover_path : getNetAddress(item.cover_path)).signature(new ObjectKey
                        (item.update_time + "job_status: " +
                                item.job_status)).diskCacheStrategy(DiskCacheStrategy.DATA).
                        placeholder(R.mipmap.template_placeholder_square).error(R.mipmap.template_placeholder_square).into(iv);
            default:
                break;
        }
    }

    private void setForeGround(BaseViewHolder helper, WorksFallItemData item) {
        // Rows whose layout has no container view keep their foreground untouched.
        if (helper.getView(R.id.container) == null)
            return;
        ImageView iv = helper.getView(R.id.id);
        // With no highlight, only rendering rows are shaded and all others are cleared. With a
        // highlight, every other row is shaded and the highlighted row is cleared. indexOf
        // matches the first equal item.
        if (lightPosition == -1) {
            if (item.job_status == -1) {
                iv.setForeground(mContext.getResources().getDrawable(R.drawable.bg_shade));
            } else {
                iv.setForeground(null);
            }
            return;
        }
        if (totalData.indexOf(item) != lightPosition) {
            iv.setForeground(mContext.getResources().getDrawable(R.drawable.bg_shade));
        } else {
            iv.setForeground(null);
        }
    }

    // 设置提交进度
    private void setProgressState(WorksFallItemData item, GradientProgressView gradPb) {
        long curTimestamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // update_time is read as Shanghai wall time, so elapsed time comes out the same whatever
        // the device zone is. If parsing fails, the start stays 0.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        long progressTimestamp = 0;
        try {
            progressTimestamp = sdf.parse(item.update_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //计算渲染时间（秒）
        int progressTime = (int) ((curTimestamp - progressTimestamp) / (1000 * 1.0f));
        //创建进度值
        int schedule = (int) ((float) (progressTime * 95) / (item.render_time * 60)) + 1;
        // A recycled bar is written only by the timer of the row bound to it last.
        boolean ownsBar = Integer.valueOf(item.project_id).equals(gradPb.getTag());
        // At 95 or more the bar is pinned at 95, the timer is stopped and the listener's
        // startSchedule takes over.
        if (schedule >= 95) {
            if (ownsBar) gradPb.setProgress(95);
            stopUploadProgressTimer(item, item.project_id);
            if (releaseWorkListener != null)
                releaseWorkListener.startSchedule(item.project_id);
            return;
        }
        // Fires only on a tick that computes exactly 60. When progress rises by more than one step
        // per second (render_time 1 gives about 1.6), a tick can skip it.
        if (schedule == 60) {
            BgerLogHelper.dq("当前进度" + schedule);
            if (releaseWorkListener != null)
                releaseWorkListener.refreshRendingWork();
        }
        // Negative values, from an update_time later than the device clock, are shown as 0.
        if (ownsBar) gradPb.setProgress(schedule < 0 ? 0 : schedule);
    }

    //开启渲染计时器
    private void startProgressTimer(WorksFallItemData item, GradientProgressView progressView) {
        // Rebinding the same project replaces its timer instead of adding a second one.
        stopUploadProgressTimer(item, item.project_id);
        // Stores the boxed project_id that setProgressState compares against, so Integer.equals
        // matches by value.
        progressView.setTag(item.project_id);
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(() -> {
                    setProgressState(item, progressView);
                });
            }
        };
        // The first tick runs at once, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);

        timerMap.put(item.project_id, timer);
        taskMap.put(item.project_id, timerTask);
    }

    /**
     * Returns the field itself, so callers see and can change the live map.
     */
    public Map<Integer, Timer> getTimerMap() {
        return timerMap;
    }

    public void removeMap(WorksFallItemData worksFallItemData, int projectId) {
        stopUploadProgressTimer(worksFallItemData, projectId);
    }

    public void setLightPosition(int lightPosition) {
        this.lightPosition = lightPosition;
    }

    public void setReleaseWorkListener(ReleaseWorkListener releaseWorkListener) {
        this.releaseWorkListener = releaseWorkListener;
    }

    /**
     * Cancels and forgets the project's timer and task; an id with no entries only logs. Each
     * branch removes the entry from the other map, so both entries go when both objects exist.
     * purge clears cancelled tasks from the queue before the timer is cancelled.
     */
    public void stopUploadProgressTimer(WorksFallItemData item, int mProJectId) {
        TimerTask remove = taskMap.get(mProJectId);
        Timer removeTimer = timerMap.get(mProJectId);
        if (removeTimer != null) {
            removeTimer.purge();
            removeTimer.cancel();
            taskMap.remove(mProJectId);
        }

        if (remove != null) {
            remove.cancel();
            timerMap.remove(mProJectId);
        }
        BgerLogHelper.dq("++> WorksGenerateView: 260 <++ " + "进度条停止" + mProJectId);
    }


}
