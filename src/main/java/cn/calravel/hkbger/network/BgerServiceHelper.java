/*
 * Produces Retrofit proxies of BgerService for the rest of the app. getBgerService builds one
 * shared Retrofit on its first call and keeps it in a static field, while each upload getter and
 * getVivoService assembles a brand-new OkHttpClient and Retrofit every time it is called. Each
 * upload getter first tries to build a TLS socket factory from the platform's default trust
 * manager, then installs an interceptor that stamps fixed headers plus the caller's arguments onto
 * every request. Only getBgerService registers the RxJava2 call adapter; all of them use a Gson
 * converter and route callbacks through mainThread().
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BgerServiceHelper {

    /**
     * Set lazily by getBgerService and reused afterwards; because it is public and mutable,
     * setting it back to null makes the next call rebuild with the current BGER_URL.
     */
    public static Retrofit retrofit;
    /**
     * Read only when the shared Retrofit is built, so changing it after the first getBgerService
     * call has no effect until retrofit is cleared; the upload and vivo getters never read it.
     */
    public static String BGER_URL = Config.BASE_URL;

    public static BgerService getBgerService() {
        // Taken on the first call only: later calls skip the builder, so the client, converter and
        // adapter choices stay frozen in the cached instance.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BGER_URL);
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            builder.client(getClient());
            retrofit = builder.callbackExecutor(mainThread()).build();
        }

        // Retrofit.create returns a new proxy on each call, but all proxies share the cached
        // instance's client and its connection pool.
        return retrofit.create(BgerService.class);
    }

    /**
     * Returns a fresh client each time, with its own pool keeping up to 5 idle connections for 1
     * minute, a 30 second connect timeout and 60 second read and write timeouts; callers that
     * invoke it repeatedly do not share connections.
     */
    public static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds a single-use service whose every request carries this file's name, token, uid,
     * project id and md5 as headers; the interceptor captures these values, so each file needs its
     * own service.
     */
    public static BgerService getUploadFileService(final String file_name, final String token, final String uid, final String pid, final String md5) {
        X509TrustManager oldtrustManager = null;
        SSLSocketFactory oldSSLSocketFactory = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The custom socket factory is built only when the factory yields exactly one X509
            // trust manager; otherwise both locals stay null and OkHttp's own TLS setup is used.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                oldtrustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{oldtrustManager}, null);
                oldSSLSocketFactory = sslContext.getSocketFactory();
            }
        } catch (Exception e) {
            // Any failure here is only logged; the method goes on and builds the client without
            // the custom socket factory.
            BgerLogHelper.e("++> BgerServiceHelper: 58 <++ 设置SSL出错：" + e.getMessage());
        }

        // The retry flag, pool and timeouts match getClient's values, but this is a separate
        // client, so upload connections are never pooled with the shared service's.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Runs for every call on this client, copying the outgoing request and
                    // appending the headers below.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // addHeader appends rather than replaces, so a header the request already
                        // has, such as a Content-Type set by the call, is sent twice. A null
                        // token, uid, file_name, md5 or pid makes OkHttp throw here, failing that
                        // request.
                        Request.Builder requestBuilder = request.newBuilder()
                                .addHeader("Content-Type", "multipart/form-data")
                                .addHeader("Accept-Encoding", "identity")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .addHeader("Cookie", "add cookies here")
                                .addHeader("token", token)
                                .addHeader("uid", uid)
                                .addHeader("file_name", file_name)
                                .addHeader("md5", md5)
                                .addHeader("project_id", pid);
                        Request build = requestBuilder.build();
                        return chain.proceed(build);
                    }
                });
        // OkHttp needs the socket factory and the trust manager together, so the pair is applied
        // only when both were produced above.
        if (oldSSLSocketFactory != null && oldtrustManager != null) {
            try {
                builder.sslSocketFactory(oldSSLSocketFactory, oldtrustManager);
            } catch (Exception e) {
                BgerLogHelper.e("++> BgerServiceHelper: 85 <++ 设置SSL Socket Factory出错：" + e.getMessage());
            }
        }
        OkHttpClient client = builder.build();
        Retrofit.Builder uploadfileretrofit = new Retrofit.Builder();
        // Uses Config.BASE_URL directly rather than BGER_URL, and adds no RxJava2 call adapter,
        // unlike getBgerService.
        uploadfileretrofit.baseUrl(Config.BASE_URL);
        uploadfileretrofit.addConverterFactory(GsonConverterFactory.create(new Gson()));
        uploadfileretrofit.client(client);
        // Callbacks of enqueued calls are posted to the main looper through mainThread().
        return uploadfileretrofit.callbackExecutor(mainThread()).build().create(BgerService.class);
    }

    /**
     * Same construction and the same five headers as getUploadFileService, but with no explicit
     * timeouts, so OkHttp's default connect, read and write timeouts apply.
     */
    public static BgerService getUploadCompleteImageService(final String file_name, final String token, final String uid, final String pid, final String md5) {
        X509TrustManager oldtrustManager = null;
        SSLSocketFactory oldSSLSocketFactory = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                oldtrustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{oldtrustManager}, null);
                oldSSLSocketFactory = sslContext.getSocketFactory();
            }
        } catch (Exception e) {
            BgerLogHelper.e("++> BgerServiceHelper: 58 <++ 设置SSL出错：" + e.getMessage());
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder()
                                .addHeader("Content-Type", "multipart/form-data")
                                .addHeader("Accept-Encoding", "identity")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .addHeader("Cookie", "add cookies here")
                                .addHeader("token", token)
                                .addHeader("uid", uid)
                                .addHeader("project_id", pid)
                                .addHeader("md5", md5)
                                .addHeader("file_name", file_name);
                        Request build = requestBuilder.build();
                        return chain.proceed(build);
                    }
                });
        if (oldSSLSocketFactory != null && oldtrustManager != null) {
            try {
                builder.sslSocketFactory(oldSSLSocketFactory, oldtrustManager);
            } catch (Exception e) {
                BgerLogHelper.e("++> BgerServiceHelper: 85 <++ 设置SSL Socket Factory出错：" + e.getMessage());
            }
        }
        OkHttpClient client = builder.build();
        Retrofit.Builder uploadfileretrofit = new Retrofit.Builder();
        uploadfileretrofit.baseUrl(Config.BASE_URL);
        uploadfileretrofit.addConverterFactory(GsonConverterFactory.create(new Gson()));
        uploadfileretrofit.client(client);
        return uploadfileretrofit.callbackExecutor(mainThread()).build().create(BgerService.class);
    }


    /**
     * Variant with four headers and no project id; its client sets no retry flag, pool or
     * timeouts, so OkHttp defaults apply to all of them.
     */
    public static BgerService getUploadHeadImgService(final String file_name, final String token, final String uid, final String md5) {
        X509TrustManager oldtrustManager = null;
        SSLSocketFactory oldSSLSocketFactory = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                oldtrustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{oldtrustManager}, null);
                oldSSLSocketFactory = sslContext.getSocketFactory();
            }
        } catch (Exception e) {
            BgerLogHelper.e("++> BgerServiceHelper: 109 <++ 设置SSL出错：" + e.getMessage());
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder()
                                .addHeader("Content-Type", "multipart/form-data")
                                .addHeader("Accept-Encoding", "identity")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .addHeader("Cookie", "add cookies here")
                                .addHeader("token", token)
                                .addHeader("uid", uid)
                                .addHeader("file_name", file_name)
                                .addHeader("md5", md5);
                        Request build = requestBuilder.build();
                        return chain.proceed(build);
                    }
                });
        if (oldSSLSocketFactory != null && oldtrustManager != null) {
            try {
                builder.sslSocketFactory(oldSSLSocketFactory, oldtrustManager);
            } catch (Exception e) {
                BgerLogHelper.e("++> BgerServiceHelper: 137 <++ 设置SSL Socket Factory出错：" + e.getMessage());
            }
        }
        OkHttpClient client = builder.build();
        Retrofit.Builder uploadfileretrofit = new Retrofit.Builder();
        uploadfileretrofit.baseUrl(Config.BASE_URL);
        uploadfileretrofit.addConverterFactory(GsonConverterFactory.create(new Gson()));
        uploadfileretrofit.client(client);
        return uploadfileretrofit.callbackExecutor(mainThread()).build().create(BgerService.class);
    }

    /**
     * Variant that sends pid under the header name id rather than project_id and adds a type
     * header; like getUploadCompleteImageService, it keeps OkHttp's default timeouts.
     */
    public static BgerService getUploadImageService(final String file_name, final String token, final String uid, final String pid, final String md5, final String type) {
        X509TrustManager oldtrustManager = null;
        SSLSocketFactory oldSSLSocketFactory = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                oldtrustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{oldtrustManager}, null);
                oldSSLSocketFactory = sslContext.getSocketFactory();
            }
        } catch (Exception e) {
            BgerLogHelper.e("++> BgerServiceHelper: 58 <++ 设置SSL出错：" + e.getMessage());
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder()
                                .addHeader("Content-Type", "multipart/form-data")
                                .addHeader("Accept-Encoding", "identity")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*")
                                .addHeader("Cookie", "add cookies here")
                                .addHeader("token", token)
                                .addHeader("uid", uid)
                                .addHeader("file_name", file_name)
                                .addHeader("md5", md5)
                                .addHeader("id", pid)
                                .addHeader("type", type);
                        Request build = requestBuilder.build();
                        return chain.proceed(build);
                    }
                });
        if (oldSSLSocketFactory != null && oldtrustManager != null) {
            try {
                builder.sslSocketFactory(oldSSLSocketFactory, oldtrustManager);
            } catch (Exception e) {
                BgerLogHelper.e("++> BgerServiceHelper: 85 <++ 设置SSL Socket Factory出错：" + e.getMessage());
            }
        }
        OkHttpClient client = builder.build();
        Retrofit.Builder uploadfileretrofit = new Retrofit.Builder();

        uploadfileretrofit.baseUrl(Config.BASE_URL);


        uploadfileretrofit.addConverterFactory(GsonConverterFactory.create(new Gson()));
        uploadfileretrofit.client(client);
        return uploadfileretrofit.callbackExecutor(mainThread()).build().create(BgerService.class);
    }

    /**
     * Builds a new service against a fixed external host on each call, with a client from
     * getClient, a Gson converter and no RxJava2 adapter; nothing is cached, so repeated calls
     * create separate clients and pools.
     */
    public static BgerService getVivoService() {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://developer-api.vivo.com.cn/");
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        builder.client(getClient());
        return builder.callbackExecutor(mainThread()).build().create(BgerService.class);
    }

    /**
     * Callbacks of enqueued calls run on the main thread, as Retrofit does on a device. Retrofit
     * picks that executor by itself only on a Dalvik VM, so it is named here for the JVM too.
     */
    private static java.util.concurrent.Executor mainThread() {
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        // The method reference turns Handler.post into the Executor, so each callback Runnable is
        // queued on the main looper; a new Handler is made per call, but every one targets the
        // same looper.
        return main::post;
    }

}
