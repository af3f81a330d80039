/*
 * Turns one RxFFmpegInvoke command run into an Observable<String>. On subscribe, a
 * ScreenImageListener is passed to onSubscribe and registered as the invoke's FFmpeg listener.
 * Only after that is the command started, so no callback can fire before the listener is in place.
 * Finish becomes onNext then onComplete, an error becomes onError, and cancel or dispose detaches
 * the listener.
 */
package cn.calravel.hkbger.maketake;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.concurrent.atomic.AtomicBoolean;

public class RxFFmpegObservable extends Observable<String>{

    public final RxFFmpegInvoke invoke;
    public final String[] cmds;

    public RxFFmpegObservable(RxFFmpegInvoke invoke, String[] cmds) {
        this.invoke = invoke;
        this.cmds = cmds;
    }

    /**
     * 被订阅后，事件发送到下游需要执行的操作
     */
    @Override
    public void subscribeActual(Observer<? super String> observer) {
        //创建listener对象并设置给RxFFmpegInvoke
        ScreenImageListener listener = new ScreenImageListener(invoke,observer);
        //回调onSubscribe
        observer.onSubscribe(listener);

        invoke.setFFmpegListener(listener);
        //执行命令
        invoke.runFFmpegCmd(cmds);
    }


    public static final class ScreenImageListener implements Disposable, RxFFmpegInvoke.IFFmpegListener {

        public final RxFFmpegInvoke invoke;
        public final Observer observer;
        /**
         * Set once by dispose. After that, onError and onFinish stop forwarding to the observer.
         */
        public final AtomicBoolean isDisposable = new AtomicBoolean();

        public ScreenImageListener(RxFFmpegInvoke invoke, Observer observer) {
            this.invoke = invoke;
            this.observer = observer;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(String message) {
            if (!isDisposed()) {
                observer.onError(new Throwable(message));
            }
        }

        @Override
        public void onFinish() {
            if (!isDisposed()) {
                observer.onNext("提取图片成功");
                observer.onComplete();
            }
        }

        @Override
        public void onCancel() {
            dispose();
        }

        @Override
        public void dispose() {
            // compareAndSet makes dispose idempotent: only the first call clears the invoke's
            // listener, and later calls do nothing.
            if (isDisposable.compareAndSet(false, true)) {
                invoke.setFFmpegListener(null);
            }
        }

        @Override
        public boolean isDisposed() {
            return isDisposable.get();
        }
    }

}
