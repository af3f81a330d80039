/*
 * Retrofit converter factory that writes request bodies and parses response bodies with a Gson
 * TypeAdapter looked up for each declared type, with the JSON writer and reader switched to
 * lenient mode. Retrofit asks it for one converter per method: requestBodyConverter wraps the
 * adapter in a writer that emits UTF-8 JSON, and responseBodyConverter wraps it in a reader over
 * the body's characters.
 */
package cn.calravel.hkbger.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class LenientGsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static LenientGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static LenientGsonConverterFactory create(Gson gson) {
        return new LenientGsonConverterFactory(gson);
    }

    public final Gson gson;

    public LenientGsonConverterFactory(Gson gson) {
        // Fails at construction rather than later, when the first call is converted.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is raw because the type is known only at runtime; Gson caches adapters, so
        // repeated lookups for the same type are cheap.
        TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new LenientGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                             Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new LenientGsonResponseBodyConverter<>(gson, adapter);
    }

    public class LenientGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        public final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

        public final Charset UTF_8 = Charset.forName("UTF-8");

        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public LenientGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            okio.Buffer buffer = new okio.Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            // newJsonWriter applies this Gson's settings, such as HTML escaping and null
            // serialization, before leniency is switched on.
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            // lenient writing
            jsonWriter.setLenient(true);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter also closes the OutputStreamWriter, flushing its buffered
            // characters into the okio buffer; reading the bytes before this would lose them.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    public class LenientGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public LenientGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Lenient reading accepts input that strict Gson rejects, such as unquoted names or
            // strings, single quotes and comments.
            com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(value.charStream());
            // lenient parsing
            jsonReader.setLenient(true);
            // The finally block closes the body whether reading succeeds or throws.
            try {
                return adapter.read(jsonReader);
            } finally {
                value.close();
            }
        }
    }
}
