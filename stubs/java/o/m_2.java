// Stand-in for Retrofit's Retrofit (retrofit2), shortened name used by the app.
package o;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class m_2 {
    private final Retrofit retrofit;

    m_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /** create */
    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }

    /** Retrofit.Builder */
    public static final class b {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        /** baseUrl */
        public b a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        /** client */
        public b a(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        /** addConverterFactory */
        public b a(e_2.a factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        /** addCallAdapterFactory */
        public b a(o.p.a.g_2 factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        /** build; callbacks run on the main thread, as Retrofit does on Android */
        public m_2 a() {
            Handler main = new Handler(Looper.getMainLooper());
            return new m_2(builder.callbackExecutor(main::post).build());
        }
    }
}
