/*
 * Wraps one of two media jobs as an Observable<String>, and which job runs depends on the
 * constructor used. The String constructor stores a command string and leaves isEpMergeBylc false.
 * The six-argument constructor sets the flag and stores two input paths and an output path. On
 * subscribe, an RxEpEditorListener wrapping the observer is passed to onSubscribe and then to c.a.
 * Its callbacks become onError, or onNext followed by onComplete.
 */
package cn.calravel.hkbger.maketake;

import cn.calravel.hkbger.BgerVideoApplication;
import cn.calravel.hkbger.utils.BgerLogHelper;

import e.c;
import e.d_2;
import e.e_2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

public class RxEpMediaObservable extends Observable<String> {

    @Override
    public void subscribeActual(Observer<? super String> observer) {
        //创建listener对象
        RxEpEditorListener listener = new RxEpEditorListener(observer);
        //回调onSubscribe
        observer.onSubscribe(listener);
        // The flag alone picks the branch. When false, cmds goes to c.a. When true, a two-entry
        // list is built, with the image-made video first and the original second, and passed with
        // options for outPutPath.
        if(!isEpMergeBylc){//视频时长比槽小
            BgerLogHelper.dq("视频时长比槽小 操作  图片生成视频");
            c.a(cmds,0, listener);
        }else {//视频时长比槽小
            BgerLogHelper.dq("视频时长比槽小 操作 合并视频");
            ArrayList<d_2> fixedMedias = new ArrayList<>();
            //图片生成的视频
            fixedMedias.add(new d_2(input1Path));
            //原视频
            fixedMedias.add(new d_2(input2Path));

            c.e_2 options = new c.e_2(outPutPath);
            options.c = 5;
            options.b = 25;
            c.a(BgerVideoApplication.getContext(), fixedMedias, options, listener);
        }

    }

    public String input1Path;
    public String input2Path;
    public String outPutPath;
    public int outputWidth;
    public int outputHeight;
    public String cmds;
    public boolean isEpMergeBylc;

    public RxEpMediaObservable(boolean isEpMergeBylc, String picVideoPath, String mediaPath, String outVideo,int with,int height) {
        this.isEpMergeBylc = isEpMergeBylc;
        this.input1Path = picVideoPath;
        this.input2Path = mediaPath;
        this.outPutPath = outVideo;
        this.outputHeight = height;
        this.outputWidth = with;
    }

    public RxEpMediaObservable(String cmds) {
        this.cmds = cmds;

    }

    /**
     * Acts as both the callback target and the Disposable handed to onSubscribe.
     */
    public static final class RxEpEditorListener implements Disposable, e_2 {

        public final Observer<? super String> observer;

        public RxEpEditorListener(Observer<? super String> observer) {
            this.observer = observer;
        }

        @Override
        public void onFailure() {
            observer.onError(new Throwable("图片合成视频失败"));
            BgerLogHelper.zhang("class RxEpEditorListener, method onFailure, line 71, 图片合成视频失败，发送消息");
        }

        @Override
        public void onProgress(float progress) {
            BgerLogHelper.zhang("class RxEpEditorListener, method onProgress,图片合成视频进度 line 73, " + progress);
        }

        @Override
        public void onSuccess() {
            // Success emits exactly one value and then completes. Failure emits only an error with
            // a fixed message.
            observer.onNext("图片合成视频成功");
            observer.onComplete();
            BgerLogHelper.zhang("class RxEpEditorListener, method onSuccess, line 64, 图片合成视频成功，发送消息给下游");

        }

        @Override
        public void dispose() {

        }

        @Override
        public boolean isDisposed() {
            return false;
        }

    }
}
