// Stand-in for RxJava 2's Observer (io.reactivex), shortened name used by the app.
package h.a;

public interface u<T> {
    void onSubscribe(h.a.a0.b d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
