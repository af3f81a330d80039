/*
 * Hosts a WebView that loads the url extra, shows the title extra in the header and exposes a
 * JsInteration object to page scripts as "Android". initUI must run before initWebView because it
 * creates the WebView on the application context; onDestroy detaches and destroys it. A
 * WebViewClient sends payment, app-scheme and tel: links to other handlers and shows a loading
 * dialog bounded by a timeOut timer. A WebChromeClient opens file pickers and keeps their
 * callbacks in uploadMessage or mUploadMessage until onActivityResult answers them. Back
 * navigation first walks the web history, and EventBus events drive sharing and a window
 * background image.
 */
package cn.calravel.hkbger.ui.h5_activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.dialog.WorksShareNewDialog;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.eventbus.ShareH5EventBus;
import cn.calravel.hkbger.guide.util.LogUtil;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.CharUtil;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.FileHelper;
import cn.calravel.hkbger.utils.GetUserVipConfigUtil;
import cn.calravel.hkbger.utils.ModelAlbumPathHelper;
import cn.calravel.hkbger.utils.ReleaseHelper;
import cn.calravel.hkbger.utils.SystemUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5Activity extends BaseActivity {
    /**
     * Set by saveQRCode while a download runs and released in onDestroy.
     */
    public BgerProgressDialog progressDialog;

    public WebView webView;
    /**
     * Milliseconds a page may load before the timeout path hides the dialog and shows the busy
     * toast.
     */
    public long timeOut =  5000;
    /**
     * Replaced on each page start and cancelled when the page finishes, on timeout or in
     * onDestroy.
     */
    public Timer timer;

    public String name;
    public String pic;

    /**
     * Pending callback from onShowFileChooser; it holds at most one and is answered once in
     * onActivityResult.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending callback from the openFileChooser overloads, answered by the below-21 branch of
     * onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;

    private void showLoadingDialog() {
        // Skips the dialog once the activity is finishing, because a dialog cannot attach to a
        // window that is going away.
        if (isFinishing() == false) {
            DialogUtils.waitDialog(H5Activity.this, getString(R.string.loading));
        }
    }

    private void hideLoadingDialog() {
        DialogUtils.shutDownWaitDialog();
    }

    @Override
    public void addUserGetInActionRecord() {
        super.addUserGetInActionRecord();
        // Assumes getIntent().getExtras() is non-null, unlike initUI, which checks for it. A
        // missing title is logged as an empty string through null2Length0.
        LogUtil.logToServer(getUid(), getToken(), "H5页面", Config.user_event[0], "H5标题=" + StringUtils.null2Length0(getIntent().getExtras().getString("title")));
    }

    @Override
    public void addUserGetOutActionRecord() {
        super.addUserGetOutActionRecord();
        LogUtil.logToServer(getUid(), getToken(), "H5页面", Config.user_event[1], "H5标题=" + StringUtils.null2Length0(getIntent().getExtras().getString("title")));
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        backFromH5();
    }

    private void backFromH5() {
        // Walks the web history first. Only when no page is left does it clear the WebView cache,
        // including disk files, and fall through to normal back handling.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearCache(true);
            H5Activity.this.onBackPressed();
        }
    }

    private void initUI() {
        Bundle bundle = getIntent().getExtras();

        // Without extras the header shows an empty title.
        String title = bundle != null ? StringUtils.null2Length0(bundle.getString("title")) : "";
        ((TextView) findViewById(R.id.title_text)).setText(title); // 标题
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromH5();
            }
        });
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.h5_webview);
        // The WebView is created in code on the application context rather than the activity and
        // placed in the h5_webview frame. onDestroy removes it from that frame before destroying
        // it.
        webView = new WebView(getApplicationContext());
        frameLayout.addView(webView);
        findViewById(R.id.img_right).setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setDisplayZoomControls(false);    // 隐藏原生的缩放控件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The later setBuiltInZoomControls(false) call leaves the built-in zoom controls off,
        // while setSupportZoom(true) still allows pinch zoom.
        webSettings.setBuiltInZoomControls(true); // 设置是否出现缩放工具
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // MIXED_CONTENT_ALWAYS_ALLOW： 允许从任何来源加载内容，即使起源是不安全的； 这个MIXED_CONTENT_NEVER_ALLOW ：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；这个MIXED_CONTENT_COMPATIBILITY_MODE： 当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格。
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Installs the WebChromeClient that handles file-upload requests.
        setUploadSetting(webView);
        webSettings.setTextZoom(100);

        // 自适应分辨率
        int _dpi = ScreenUtils.getScreenDensityDpi();
        // The screen density picks the default zoom. 240, 320 and 213 dpi map to FAR, 160 to
        // MEDIUM, 120 to CLOSE, and any other value, such as 480, to MEDIUM.
        if (_dpi == 240) {//高分辨率
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (_dpi == 160) {//中分辨率
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (_dpi == 120) {//低分辨率
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (_dpi == 320) {//超高分辨率
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (_dpi == 213) {//720p平板
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {//其他分辨率
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        Bundle bundle = getIntent().getExtras();
        // The url extra is read without a null check on the bundle, so the activity must be
        // started with extras.
        String url = bundle.getString("url");
        // The page is requested before the WebViewClient and the JavaScript interface are
        // installed a few lines below.
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BgerLogHelper.e("++> H5Activity: 273 <++ Override Loading URL： " + url);
                // URLs with this payment-host prefix are reloaded with an added Referer header,
                // which a plain loadUrl would not send.
                if (url.startsWith("https://wx.tenpay.com")){
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://www.vendor.example");
                    view.loadUrl(url, extraHeaders);
                }else if(url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else if (url.startsWith("tel:")) {
                    // On the emulator named by SystemUtil.isMuMuVirtualDevice a toast replaces the
                    // dial intent. startActivity here is not wrapped in a try block.
                    if (!SystemUtil.isMuMuVirtualDevice()){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }else{
                        BgerToastHelper.shortShow("换个真机联系我吧",1);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Every branch returns true, so the WebView never navigates by itself; even
                // ordinary links load through the explicit view.loadUrl above.
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
                // Any timer left from an earlier page is passed to ReleaseHelper.timerCancel
                // before a new one replaces it, so only the latest page has a live timeout.
                ReleaseHelper.timerCancel(timer);
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {

                        H5Activity.this.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                // If the page has not reached 100 percent progress, the loading
                                // dialog is closed and a busy toast is shown. This branch also
                                // cancels the timer.
                                if (view.getProgress() < 100) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                    }
                                    hideLoadingDialog();
                                    BgerToastHelper.shortShow(R.string.server_busy, 2);
                                }
                            }
                        });
                    }
                };
                // The task first runs after timeOut (5000 ms) and then every 1 ms on the UI
                // thread. It keeps running until it is cancelled by the timeout branch or by
                // onPageFinished.
                timer.schedule(task, timeOut, 1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reaching the finish stops the pending timeout, so a page finishing in, say, 3
                // seconds never shows the busy toast.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }

                hideLoadingDialog();
            }
        });
        // Page scripts reach the JsInteration methods through the global name "Android".
        webView.addJavascriptInterface(new JsInteration(), "Android");
    }

    private void showShareInviteForBcoinDialog(String title) {
        // The invite link is shown without texts or picture, because the remaining arguments are
        // null.
        showShareInviteForCutDialog(title, null, null, null);
    }


    /**.........................................Cut 邀请页面的基本配置.....................................................*/
    /**
     * 用于显示Cut邀请分享的界面
     */
    private void showShareInviteForCutDialog(String link, String bigText, String smallText, String picUrl) {
        BgerLogHelper.e("++> H5Activity: 299 <++ 分享的链接：" + link);

        WorksShareNewDialog dialog = new WorksShareNewDialog();
        Bundle bundle = new Bundle();
        bundle.putString("button_name_1", getString(R.string.share_to_wechat));
        bundle.putString("button_name_2", getString(R.string.share_to_wechat_moments));
        // A null link becomes an empty string, while null texts and picture URL are stored as
        // null.
        bundle.putString("h5_share_url", StringUtils.null2Length0(link));
        bundle.putString("h5_share_big_text", bigText);
        bundle.putString("h5_share_small_text", smallText);
        bundle.putString("h5_share_pic_url", picUrl);
        bundle.putString("from", H5Activity.class.getSimpleName());
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), "WorksShareNewDialog");
    }


/**.........................................Cut 邀请页面js回调interface 其他....................................................*/
    /**
     * JavaScript回调接口
     */
    public class JsInteration {

        @JavascriptInterface
        public void saveQRCode() {

            // The QR image URL includes the uid from the "user" preferences, and -1 is used when
            // no uid is stored.
            final String path = "https://media.vendor.example/Invite/" + getSharedPreferences("user", MODE_PRIVATE).getInt("uid", -1) + "/QRCode.png";
            // JavascriptInterface methods run off the main thread, so the dialog is created and
            // shown through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BgerProgressDialog dialog = new BgerProgressDialog(H5Activity.this, getString(R.string.loading), R.style.BgerLoadingDialog);
                    progressDialog = dialog;
                    dialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a separate thread so the network download and file write
                            // stay off the UI thread.
                            final Bitmap bitmap = returnBitMap(path);
                            saveImageToPhotos(H5Activity.this, bitmap);

                            dialog.dismiss();
                            // Clears the field only if it still holds this dialog, so a later
                            // dialog stored there is not lost.
                            if (progressDialog == dialog) {
                                progressDialog = null;
                            }
                            // A null bitmap means either the download or the decoding failed, so
                            // the busy message is shown instead of the saved one.
                            if (bitmap == null) {
                                BgerToastHelper.longShow(R.string.server_busy);
                            } else {
                                BgerToastHelper.longShow(R.string.has_save_qrcode);
                            }
                        }
                    }).start();
                }
            });
        }

        @JavascriptInterface
        public void copyLink(String link) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Places the link on the clipboard under the label "link".
            cm.setPrimaryClip(ClipData.newPlainText("link", link));
        }

        @JavascriptInterface
        public void getHref(String link) {

        }

        @JavascriptInterface
        public void getClipboardContent(String content) {
            CharUtil.copyServerWechat(H5Activity.this);
        }

        /**
         * 打开微信
         */
        @JavascriptInterface
        public void openWeChat() {
            // The launch intent only serves to find out whether the named package is installed and
            // to get its launcher component. Without it the call returns quietly.
            Intent mIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (mIntent == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = mIntent.getComponent();
            intent.setComponent(cn);
            startActivity(intent);
        }

        @JavascriptInterface
        public void shareTo(String link, String bigText, String smallText, String picUrl) {
            BgerLogHelper.e("++> JsInteration: 672 <++ link: " + link + ", bigText: " + bigText + ", smallText: " + smallText + ", picUrl: " + picUrl);
            showShareInviteForCutDialog(link, bigText, smallText, picUrl);
        }

        @JavascriptInterface
        public void invite(String link) {
            showShareInviteForBcoinDialog(link);
        }

        @JavascriptInterface
        public void inviteHelp(String link) {
        }

        @JavascriptInterface
        public void goToStore() {
            SystemUtil.jumpToMarketComment(H5Activity.this);
        }
    }

    /**
     * Returns null when the connection or stream throws IOException or when BitmapFactory cannot
     * decode the data. The connection is disconnected in every case.
     */
    private Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;

        HttpURLConnection conn = null;
        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            try (InputStream in = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    private void setUploadSetting(final WebView webView) {

        if (webView == null) return;

        webView.setWebChromeClient(new WebChromeClient() {


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback, FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null first, so the page's earlier file
                // request is not left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathsCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no picker app available, the callback is dropped and returning false
                    // tells the WebView that no chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            // None of these overloads carries @Override. All of them store the callback in
            // mUploadMessage and ask for images under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The branch follows the running SDK level, not the request that started the picker. On
        // API 21 and above, results for any other request code are ignored silently.
        if (Build.VERSION.SDK_INT >= 21) {//5.0 版本
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result code and intent into the Uri array. A cancelled
                // pick gives null, and the callback is answered either way.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {//5.0 以下版本
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null)
                    return;
                // A cancel or a missing intent passes null, so the page still receives an answer.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                // Below API 21, any other request code reaching this activity shows the
                // upload-failure toast.
                Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        getSwipeBackLayout().setEdgeOrientation(1);

        // Fetches the user's VIP settings, using the token, uid and application context.
        GetUserVipConfigUtil.requestVipConfigutil(getToken(), getUid(), this.getApplicationContext(), this);

        // initUI must come first because initWebView uses the WebView that initUI creates.
        initUI();
        initWebView();

        // The isRegistered check prevents registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void H5ActivityEvent(BaseEventBus event) {
        switch (event.getCode()) {
            // Share codes map to platforms: 344 gives 17 and 343 gives 16, and only
            // ShareH5EventBus payloads are passed on.
            case 344:
                if (event.getObject() instanceof ShareH5EventBus) {
                    shareHtml_open(17, (ShareH5EventBus) event.getObject());
                }
                break;
            case 343:
                if (event.getObject() instanceof ShareH5EventBus) {
                    shareHtml_open(16, (ShareH5EventBus) event.getObject());
                }
                break;
            case 769:{
                // The background is applied only when the topmost activity's class name matches
                // this class. The payload is cast to Bitmap without a type check.
                if (ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(H5Activity.class.getSimpleName())){
                    final Bitmap bitmap = (Bitmap) event.getObject();
                    // A recycled bitmap can no longer be drawn, so it is skipped.
                    if (bitmap.isRecycled()) return;
                    getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
                break;}
        }

    }

    private void shareHtml_open(int platform, ShareH5EventBus event){
        String url = event.shareUrl;
        String title = event.bigText;
        String text = event.smallText;
        String picUrl = event.picUrl;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((FrameLayout) findViewById(R.id.h5_webview)).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
        // The progress dialog is handed to ReleaseHelper.progressDialogRelease, and the field
        // takes the value it returns.
        progressDialog = ReleaseHelper.progressDialogRelease(progressDialog);
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        BgerLogHelper.dq("H5页面注销EventBus");
        EventBus.getDefault().unregister(this);
    }

    private void saveImageToPhotos(Context context, Bitmap bitmap) {
        if (bitmap == null) return;
        // The file name is the current time in milliseconds plus .png, placed in the album
        // directory from ModelAlbumPathHelper.
        File file = new File(ModelAlbumPathHelper.getModelAlbumPath_Below_R(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the album refresh is skipped.
            return;
        }
        // Asks FileHelper to refresh the album data for the new file.
        FileHelper.refreshAlbumData(context, file, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key moves back in web history while history exists; otherwise the
        // normal key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
