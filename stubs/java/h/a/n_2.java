// Stand-in for RxJava 2's Observable (io.reactivex), shortened name used by the app: a small own
// class, because the app overrides subscribeActual with the shortened Observer.
package h.a;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public abstract class n_2<T> {

    protected abstract void subscribeActual(u<? super T> observer);

    public final void subscribe(u<? super T> observer) {
        subscribeActual(observer);
    }

    /** Maps each item to an observable and emits their items; completes when all have completed. */
    public final <R> n_2<R> flatMap(final Function<? super T, ? extends n_2<? extends R>> mapper) {
        final n_2<T> source = this;
        return new n_2<R>() {
            @Override
            protected void subscribeActual(u<? super R> observer) {
                FlatMap<T, R> merger = new FlatMap<>(observer, mapper);
                observer.onSubscribe(merger);
                source.subscribe(merger);
            }
        };
    }

    private static final class FlatMap<T, R> implements u<T>, h.a.a0.b {
        private final u<? super R> downstream;
        private final Function<? super T, ? extends n_2<? extends R>> mapper;
        private final List<h.a.a0.b> upstreams = new ArrayList<>();
        // the source and each inner observable still running
        private int active = 1;
        private boolean done;
        private boolean disposed;

        FlatMap(u<? super R> downstream, Function<? super T, ? extends n_2<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public synchronized void onSubscribe(h.a.a0.b d) {
            if (disposed) {
                d.dispose();
            } else {
                upstreams.add(d);
            }
        }

        @Override
        public void onNext(T t) {
            n_2<? extends R> inner;
            try {
                inner = mapper.apply(t);
            } catch (Throwable e) {
                onError(e);
                return;
            }
            synchronized (this) {
                if (done) {
                    return;
                }
                active++;
            }
            inner.subscribe(new u<R>() {
                @Override
                public void onSubscribe(h.a.a0.b d) {
                    FlatMap.this.onSubscribe(d);
                }

                @Override
                public void onNext(R r) {
                    synchronized (FlatMap.this) {
                        if (!done) {
                            downstream.onNext(r);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    FlatMap.this.onError(e);
                }

                @Override
                public void onComplete() {
                    FlatMap.this.onComplete();
                }
            });
        }

        @Override
        public synchronized void onError(Throwable e) {
            if (!done) {
                done = true;
                dispose();
                downstream.onError(e);
            }
        }

        @Override
        public synchronized void onComplete() {
            if (!done && --active == 0) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public synchronized void dispose() {
            if (!disposed) {
                disposed = true;
                done = true;
                for (h.a.a0.b d : upstreams) {
                    d.dispose();
                }
            }
        }

        @Override
        public synchronized boolean isDisposed() {
            return disposed;
        }
    }
}
