// Stand-in for Retrofit's Call (retrofit2), shortened name used by the app.
package o;

import retrofit2.Call;

public final class b<T> {
    private final Call<T> call;

    b(Call<T> call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
