// Stand-in for Retrofit's Response (retrofit2), shortened name used by the app.
package o;

import retrofit2.Response;

public final class l_2<T> {
    private final Response<T> response;

    l_2(Response<T> response) {
        this.response = response;
    }

    /** body */
    public T a() {
        return response.body();
    }

    /** code */
    public int b() {
        return response.code();
    }

    /** message */
    public String d() {
        return response.message();
    }
}
