/*
 * Loads MediaStore images and videos for one folder, for all storage, or for the DCIM and Camera
 * folders, and shows them in this grid. Each show method resets the two bottom flags, calls
 * clearAdapter to cancel older work, and starts a QueryAlbumRunnable thread. That thread runs
 * queryLocalDatabase under the view's monitor, which can chain a video query for the same page.
 * onScroll asks for the next page when the visible end comes within 20 items of the list end, and
 * stops once both bottom flags are set. setShowType must run first, because it creates mHandler
 * and mAlbumList, and every query post uses them.
 */
package cn.calravel.hkbger.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.bean.make.ui_data.adapter.BgerHkAlbumAdapter;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.WeakHandler;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Album grid that reads MediaStore 250 rows per page on background threads and hands each page's
 * rows to mHandler, which adds them to the list newest first and refreshes the adapter on the UI
 * thread.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkAlbumGridView extends GridView implements AbsListView.OnScrollListener, WeakHandler.IHandler {

    public static final String TAG = "BgerHkAlbumGridView";

    /**
     * refreshGrid sends this code, but handleMsg does not check the message and refreshes the
     * adapter for any message.
     */
    public static final int REFRSH_SIGN = 1;
    public List<BgerAlbumGridViewItem> mAlbumList;

    /**
     * Set when a query started with needQueryVideo true returns an empty page. showPathFile
     * presets it for video folders.
     */
    public boolean isToImgAlbumBottom = false;

    /**
     * Set when a query started with needQueryVideo false returns an empty page, such as a chained
     * video query or showVideo.
     */
    public boolean isToVdoAlbumBottom = false;

    /**
     * currentPage through isCameraDcim hold the arguments of the last query that was not a video
     * retry. onScroll replays them with the page number plus one.
     */
    public int currentPage;
    public String curAlbumPath;
    public boolean currentIsDcim;
    public String currentSelection;
    /**
     * onScroll sets this before it starts a page, and the UI-thread post in queryLocalDatabase
     * clears it, so only one scroll request is pending at a time.
     */
    public boolean hasQuery = false;
    public Uri currentUri;
    public BgerHkAlbumAdapter mAdapter;
    public boolean isCameraDcim;

    public WeakHandler mHandler;
    public Context mContext;

    public HkAlbumListener mAlbumListener;

    /**
     * clearAdapter increments this. Each runnable captures it when it is built, and each post
     * captures it when it is queued, so any work from before a clear is dropped.
     */
    private int mQueryGeneration;


    public interface HkAlbumListener {
        void onQueryStart();

        void onQueryFinish();

        void onAlbumItemClick(String url);
    }

    public BgerHkAlbumGridView(Context context) {
        super(context);
        mContext = context;

    }

    public BgerHkAlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BgerHkAlbumGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public BgerHkAlbumGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * This takes the same monitor as the query threads, so it waits for a running
     * queryLocalDatabase to return before it bumps the generation and empties the lists.
     */
    private synchronized void clearAdapter() {
        mQueryGeneration++;
        Config.albumResoult.clear();
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Posts an adapter refresh through mHandler. This does nothing before setShowType creates the
     * handler.
     */
    public void refreshGrid() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(REFRSH_SIGN);
        }
    }


    /**
     * The list is created only once, so a later setShowType reuses the existing list. The first
     * load always covers all of "/storage/".
     */
    private void init() {

        if (mAlbumList == null)
            mAlbumList = new ArrayList<>();
        setOnScrollListener(this);
        refresh("/storage/");
    }

    /**
     * Each call makes a new handler and runs init again, which builds a new adapter and starts a
     * fresh page-0 query.
     */
    public void setShowType(int showType, HkAlbumListener onGridViewAnimListener) {
        this.mAlbumListener = onGridViewAnimListener;
        mHandler = new WeakHandler(this);
        init();
    }

    /**
     * Description : 按照日期倒序  只在主线程调用
     */
    private void orderItemList() {

        if (mAlbumList == null || mAlbumList.size() <= 0) {
            return;
        }
        // Sorts newest first. For example, dates "200" and "100" give Long.compare(100, 200) = -1,
        // so the item dated 200 comes first.
        Collections.sort(mAlbumList, (entityA, entityB) -> {

            if (entityA == null || entityB == null) return 0;

            long time1 = Long.parseLong(entityA.getDateModified());
            long time2 = Long.parseLong(entityB.getDateModified());

            return Long.compare(time2, time1);

        });

        // This stores a reference to mAlbumList itself in Config.albumResoult, not a copy.
        Config.albumResoult = mAlbumList;
    }

    /**
     * Doubles single quotes so a path can sit inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Synchronized so that query threads run one at a time and post their rows in order. The rows
     * reach mAlbumList only on the UI thread, in mHandler's post. With isRetryVideo
     * true the paging state is left alone, so the next scroll page continues the first query, not
     * the chained video query.
     */
    synchronized private void queryLocalDatabase(Uri uri, String selection, boolean needQueryVideo,
                                                 int page, String queryPath, boolean isCameraAndDCIM, boolean isRetryVideo) {
        if (!isRetryVideo) {
            this.currentUri = uri;
            this.currentSelection = selection;
            this.currentIsDcim = needQueryVideo;
            this.currentPage = page;
            this.curAlbumPath = queryPath;
            this.isCameraDcim = isCameraAndDCIM;
        }
        BgerLogHelper.dq("++> SelectMediaActivity: 1019 <++ 开始检索相册数据库");

        String[] aloneTitle = null;
        boolean isQueryVideo = true;
        // Any URI other than the Images one gets the DURATION column and marks its rows as video.
        if (!TextUtils.equals(uri.toString(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) { //不是查询图片
            aloneTitle = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DURATION
            };
        } else {
            aloneTitle = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.DATE_MODIFIED
            };
            isQueryVideo = false;
        }
        // The cursor holds at most 250 rows, starting at offset page*250. A null cursor returns
        // before anything is posted, so no rows and no refresh follow.
        Cursor imageCursor = getCursor(uri, aloneTitle, selection, page);
        if (imageCursor == null) return;
        List<BgerAlbumGridViewItem> rows = new ArrayList<>();

        // An empty page marks the end for its kind. For example, a page-3 image query with
        // needQueryVideo true that returns 0 rows sets isToImgAlbumBottom.
        if (imageCursor.getCount() == 0) {
            if (needQueryVideo) {
                isToImgAlbumBottom = true;
            } else {
                isToVdoAlbumBottom = true;
            }
        }
        if (imageCursor.getCount() > 0) {
            imageCursor.moveToFirst();


            do {
                String url = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                // Inside a do-while, continue jumps to the moveToNext condition, so skipping a
                // file under the app base path still moves the cursor on.
                if (url.contains(Config.BGER_APP_BASE_PATH)) {
                    continue;
                }
                String widthStr = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                String heightStr = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                String dateModifiedStr = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String videoLengthStr = isQueryVideo ? imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DURATION)) : "-1";

                dateModifiedStr = FileHelper.null2Number0(dateModifiedStr);

                widthStr = FileHelper.null2Number0(widthStr);

                heightStr = FileHelper.null2Number0(heightStr);

                videoLengthStr = FileHelper.NA2Zero(videoLengthStr);

                File file = new File(url);


                // Video rows get file type 2, are always marked useful, and carry the parsed
                // duration. Image rows get type 1, are useful only if the file exists, and have
                // duration -1.
                if (isQueryVideo) {
                    BgerAlbumGridViewItem item = new BgerAlbumGridViewItem(file);
                    item.setDateModified(dateModifiedStr);
                    item.setFileType(2);
                    item.setUsefulFile(true);
                    item.setAlbumDuration(Long.parseLong(videoLengthStr));
                    item.setWidth(widthStr);
                    item.setHeight(heightStr);
                    rows.add(item);


                } else {
                    if (widthStr != null && heightStr != null) {
                        BgerAlbumGridViewItem item = new BgerAlbumGridViewItem(file);
                        item.setDateModified(dateModifiedStr);
                        item.setWidth(widthStr);
                        item.setHeight(heightStr);
                        item.setFileType(1);
                        item.setUsefulFile(file.exists());
                        item.setAlbumDuration(-1);

                        rows.add(item);
                        BgerLogHelper.dq("数据库添加数据" + item.getFile().getAbsolutePath());
                    }
                }


            } while (imageCursor.moveToNext());
        }
        BgerLogHelper.dq("++> SelectMediaActivity: 1110 <++ 数据库检索完毕, 检索到数据：" + imageCursor.getCount() + ", 已添加数据：" + rows.size());
        // The cursor is closed after the rows are copied, and before the chained query or the
        // post.
        imageCursor.close();



        // The chained video query uses the same page number. Its selection matches direct children
        // of queryPath only. For example, with "/x/Pictures", "/x/Pictures/a.mp4" matches but
        // "/x/Pictures/sub/b.mp4" does not.
        if (needQueryVideo) {
            Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String escapedPath = escapeSqlLiteral(queryPath);
            String querySelection = "_data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%video%'";
            String dataPath = com.blankj.utilcode.util.StringUtils.null2Length0(selection);
            // If the image selection is the all-storage one used by refresh and showAllFile, the
            // video selection is null, so every video is queried.
            if (dataPath.equalsIgnoreCase("mime_type like '%image/jpg' or mime_type like '%image/png' or mime_type like '%image/jpeg' or mime_type like '%image/heic' ")) {
                querySelection = null;
            }
            // SQL AND binds tighter than OR, so this selection matches videos that are direct
            // children of either queryPath or DCIM.
            if (isCameraAndDCIM) {
                String dcimPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
                querySelection = "_data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%video%' " +
                        "or _data like '" + dcimPath + "/%' and _data not like '" + dcimPath + "/%/%' and mime_type like '%video%'";
            }

            //查询视频
            if (!isToVdoAlbumBottom) {
                // Runs on a new thread that blocks on this object's monitor until the current call
                // returns, so its video rows are posted after this page's rows. Its post then sorts
                // and refreshes again.
                startQuery(queryUri, querySelection, false, page, queryPath, isCameraAndDCIM, true);
            }
        }


        // The rows are dropped if clearAdapter has run since this query started.
        int generation = mQueryGeneration;
        mHandler.post(() -> {
            if (generation != mQueryGeneration) return;
            // New rows are appended and then the whole list is sorted again, so image and video
            // rows interleave by date.
            mAlbumList.addAll(rows);
            //最后按照时间排序所有内容
            orderItemList();

            checlIsSelected();
            BgerLogHelper.dq("BgerHkAlbumGridView调用相册界面刷新 当前相册数量为" + mAlbumList.size());
            mAdapter.notifyDataSetChanged();
            // Clears the guard that onScroll sets, which allows the next page request once the
            // rows are in mAlbumList.
            hasQuery = false;
        });
    }


    /**
     * Each refresh builds a new adapter over the shared mAlbumList before the first query starts.
     */
    private void refresh(String queryPath) {

        if (mAlbumListener != null) {
            mAlbumListener.onQueryStart();
        }
        mAdapter = new BgerHkAlbumAdapter(mContext, 0, mAlbumList, 1, false);
        this.setAdapter(mAdapter);
        if (HkTemplateDataUtils.getInstance().getSelectMode() != 3) { //如果 图片和视频选择模式， 则首先查找图片， 找完之后再找视频文件
            startQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "mime_type like '%image/jpg' or mime_type like '%image/png' or mime_type like '%image/jpeg' or mime_type like '%image/heic' ", true, 0, queryPath, false, false);//图片
        } else {                                                                          //如果是单独视频选择模式，则直接查询视频文件
            showVideo();
        }
    }


    private void recordLastAlbumFilePath(String storage) {

    }

    /**
     * Each call starts a new thread. The runnable captures mQueryGeneration here, so a
     * clearAdapter after this call cancels it.
     */
    private synchronized void startQuery(Uri uri, String selection, boolean needQueryVideo,
                                         int page, String queryPath, boolean isCameraAndDCIM, boolean isRetryVideo) {
        Runnable runnable = new QueryAlbumRunnable(uri, selection, needQueryVideo, page, queryPath, isCameraAndDCIM, isRetryVideo);
        new Thread(runnable).start();
    }

    public void clearOldValue() {
        if (mAlbumList != null)
            mAlbumList.clear();
    }

    /**
     * Builds the Android R+ query bundle. It returns null when selection, args and sort order are
     * all null and queryLimit is not positive.
     */
    public Bundle createSqlQueryBundle(String selection, String[] selectionArgs, String sortOrder,
                                       int queryLimit, int page) {
        // getCursor always passes a limit of 250, so it never gets null from this method.
        if (selection == null && selectionArgs == null && sortOrder == null && queryLimit <= 0) {
            return null;
        }

        Bundle queryArgs = new Bundle();
        if (selection != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }
        if (sortOrder != null) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        }

        // The offset is always page*250, whatever queryLimit is. For example, queryLimit 250 and
        // page 2 give "250 offset 500".
        queryArgs.putString(ContentResolver.QUERY_ARG_LIMIT, queryLimit + " offset " + (page * 250));

        return queryArgs;
    }

    /**
     * This runs on mHandler's thread and refreshes the adapter for any message it receives.
     */
    @Override
    public void handleMsg(Message msg) {

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        BgerLogHelper.dq("BgerHkAlbumGridViewonScroll");
        if (isToImgAlbumBottom && isToVdoAlbumBottom) {

            BgerLogHelper.e("++> SelectMediaActivity: 979 <++ 到底了");
            return;
        }
        // For example, with 250 items, 220 first visible and 12 visible, 232 >= 230, so the next
        // page is requested.
        if (firstVisibleItem + visibleItemCount >= mAlbumList.size() - 20 && !hasQuery) {
            // These stay null until the first query that is not a video retry stores its state.
            if (currentUri != null && curAlbumPath != null) {
                hasQuery = true;
                BgerLogHelper.e("++> SelectMediaActivity: 979 <++ 开始请求下一页相册的数据");
                // currentIsDcim holds the stored needQueryVideo, so the next image pages keep
                // chaining their video pages.
                startQuery(currentUri, currentSelection, currentIsDcim, currentPage + 1, curAlbumPath, isCameraDcim, false);
            }
        }
    }


    public void checlIsSelected() {

    }

    /**
     * fileType 2 queries avi and mp4 videos directly in path and presets the image bottom flag.
     * Any other type queries jpeg, png and jpg images and chains the videos.
     */
    public void showPathFile(String path, long bucketId, String bucketDisplayName, int fileType) {

        isToImgAlbumBottom = false;
        isToVdoAlbumBottom = false;

        Uri contentUri;
        String selection = "";
        boolean needQueryVideo = true;
        String escapedPath = escapeSqlLiteral(path);
        if (fileType == 2) {
            selection += "_data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%video/avi' ";
            selection += "or _data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%video/mp4' ";
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            isToImgAlbumBottom = true;
            needQueryVideo = false;
        } else {
            //获取path下的所有文件
            selection += "_data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%image/jpeg' ";
            selection += "or _data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%image/png' ";
            selection += "or _data like '" + escapedPath + "/%' and _data not like '" + escapedPath + "/%/%' and mime_type like '%image/jpg'";
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        recordLastAlbumFilePath(path);
        clearAdapter();
        startQuery(contentUri, selection, needQueryVideo, 0, path, false, false);
    }


    /**
     * This selection is the exact string that queryLocalDatabase compares against, so the chained
     * video query uses a null selection.
     */
    public void showAllFile() {

        isToImgAlbumBottom = false;
        isToVdoAlbumBottom = false;
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection;
        selection = "mime_type like '%image/jpg' or mime_type like '%image/png' or mime_type like '%image/jpeg' or mime_type like '%image/heic' ";
        recordLastAlbumFilePath("/storage/");

        clearAdapter();
        startQuery(contentUri, selection, true, 0, "/storage/", false, false);
    }

    /**
     * Images directly in DCIM/Camera or DCIM are queried. isCameraAndDCIM true makes the chained
     * video query cover both folders too.
     */
    public void showDcimFile() {

        isToImgAlbumBottom = false;
        isToVdoAlbumBottom = false;
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection;

        String dcimPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
        String cameraPath = dcimPath + "/Camera";
        selection = "_data like '" + cameraPath + "/%' and _data not like '" + cameraPath + "/%/%' and mime_type like '%image/jpeg' ";
        selection += "or _data like '" + cameraPath + "/%' and _data not like '" + cameraPath + "/%/%' and mime_type like '%image/png' ";
        selection += "or _data like '" + cameraPath + "/%' and _data not like '" + cameraPath + "/%/%' and mime_type like '%image/jpg' ";
        selection += "or _data like '" + dcimPath + "/%' and _data not like '" + dcimPath + "/%/%' and mime_type like '%image/jpeg' ";
        selection += "or _data like '" + dcimPath + "/%' and _data not like '" + dcimPath + "/%/%' and mime_type like '%image/png' ";
        selection += "or _data like '" + dcimPath + "/%' and _data not like '" + dcimPath + "/%/%' and mime_type like '%image/jpg'";

        recordLastAlbumFilePath(cameraPath);

        clearAdapter();
        startQuery(contentUri, selection, true, 0, cameraPath, true, false);
    }

    /**
     * A null selection returns every video. needQueryVideo false means no query is chained, and an
     * empty page sets isToVdoAlbumBottom.
     */
    public void showVideo() {

        isToImgAlbumBottom = false;
        isToVdoAlbumBottom = false;
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection;
        selection = null;
        recordLastAlbumFilePath("/storage/");

        clearAdapter();
        startQuery(contentUri, selection, false, 0, "/storage/", false, false);
    }

    private Cursor getCursor(Uri uri, String[] aloneTitle, String selection, int page) {
        Cursor cursor;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // On Android R and later, no sort order is passed, so the rows come in the provider's
            // default order. The older path sorts by date_modified DESC.
            Bundle bundle = createSqlQueryBundle(selection,
                    null, null, 250, page);
            cursor = getContext()
                    .getContentResolver()
                    .query(uri, aloneTitle, bundle, null);
        } else {
            String orderClause =
                    "date_modified DESC" +
                            " limit " +
                            250 +
                            " offset " + page * 250;
            cursor = getContext().getContentResolver()
                    .query(uri, aloneTitle, selection, null, orderClause);
        }

        return cursor;
    }

    /**
     * Holds one query's arguments until its thread can run it.
     */
    public class QueryAlbumRunnable implements Runnable {
        public Uri uri;
        public String selection;
        public boolean needQueryVideo;
        public int page;
        public String albumPath;
        public boolean isCameraAndDCIM;
        public boolean isRetryVideo;
        /**
         * This is read when the runnable is constructed, on the thread that calls startQuery.
         */
        private final int generation = mQueryGeneration;

        public QueryAlbumRunnable(Uri uri, String selection, boolean needQueryVideo,
                                  int page, String albumPath, boolean isCameraAndDCIM, boolean isRetryVideo) {
            this.uri = uri;
            this.selection = selection;
            this.needQueryVideo = needQueryVideo;
            this.page = page;
            this.albumPath = albumPath;
            this.isCameraAndDCIM = isCameraAndDCIM;
            this.isRetryVideo = isRetryVideo;
        }

        @Override
        public void run() {
            // This locks the view itself, the same monitor that clearAdapter and the synchronized
            // query methods use, so the generation check and the query run together.
            synchronized (BgerHkAlbumGridView.this) {
                if (generation != mQueryGeneration) {
                    return;
                }
                queryLocalDatabase(uri, selection, needQueryVideo, page, albumPath, isCameraAndDCIM, isRetryVideo);
            }
        }
    }


}
