// Stand-in for RxJava 2's Disposable (io.reactivex.disposables), shortened name used by the app.
package h.a.a0;

public interface b {
    void dispose();

    boolean isDisposed();
}
