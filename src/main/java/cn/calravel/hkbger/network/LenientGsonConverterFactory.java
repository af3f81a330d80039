package cn.calravel.hkbger.network;

import g.i.e.f;
import g.i.e.s;
import g.i.e.x.c;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import o.e_2;
import o.m_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory that switches the reader and writer to lenient mode before the adapter for the
 * declared type runs.
 */
public class LenientGsonConverterFactory extends e_2.a {
    /**
     * Create an instance using a default {@link f} instance for conversion.
     */
    public static LenientGsonConverterFactory create() {
        return create(new f());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static LenientGsonConverterFactory create(f gson) {
        return new LenientGsonConverterFactory(gson);
    }

    public final f gson;

    public LenientGsonConverterFactory(f gson) {
        // Rejected here, so the converters never hold a null gson.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public e_2<?, RequestBody> requestBodyConverter(Type type,
                                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m_2 retrofit) {
        // The adapter is looked up each time a converter is requested, once per declared type.
        s adapter = gson.a(g.i.e.w.a.get(type));
        return new LenientGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public e_2<ResponseBody, ?> responseBodyConverter(Type type,
                                                             Annotation[] annotations, m_2 retrofit) {
        s adapter = gson.a(g.i.e.w.a.get(type));
        return new LenientGsonResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Non-static inner class, so each converter keeps a reference to its factory.
     */
    public class LenientGsonRequestBodyConverter<T> implements e_2<T, RequestBody> {
        public final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

        public final Charset UTF_8 = Charset.forName("UTF-8");

        public final f gson;
        public final s<T> adapter;

        public LenientGsonRequestBodyConverter(f gson, s<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            m.f buffer = new m.f();
            // Text is encoded as UTF-8, matching the charset in MEDIA_TYPE.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.q(), UTF_8);
            c jsonWriter = gson.a(writer);
            // lenient writing
            jsonWriter.b(true);
            adapter.a(jsonWriter, value);
            // The buffer is read only after this close, so text the OutputStreamWriter still holds
            // is in the buffer.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.i());
        }
    }

    public class LenientGsonResponseBodyConverter<T> implements e_2<ResponseBody, T> {
        public final f gson;
        public final s<T> adapter;

        public LenientGsonResponseBodyConverter(f gson, s<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Reads through charStream, which picks the charset from the response.
            g.i.e.x.a jsonReader = gson.a(value.charStream());
            // lenient parsing
            jsonReader.b(true);
            // The body is closed in finally, even when parsing throws.
            try {
                return adapter.a(jsonReader);
            } finally {
                value.close();
            }
        }
    }
}
