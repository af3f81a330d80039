// Stand-in for Retrofit's Callback (retrofit2), shortened name used by the app; a real Callback, so
// a real Call can enqueue it.
package o;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface d_2<T> extends Callback<T> {
    void onResponse(b<T> call, l_2<T> response);

    void onFailure(b<T> call, Throwable t);

    @Override
    default void onResponse(Call<T> call, Response<T> response) {
        onResponse(new b<>(call), new l_2<>(response));
    }

    @Override
    default void onFailure(Call<T> call, Throwable t) {
        onFailure(new b<>(call), t);
    }
}
