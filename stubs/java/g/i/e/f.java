// Stand-in for Gson's Gson (com.google.gson), shortened name used by the app.
package g.i.e;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

public final class f {
    private final Gson gson;

    public f() {
        this(builder().create());
    }

    f(Gson gson) {
        this.gson = gson;
    }

    /** A builder whose field names follow the app's @SerializedName (u.c). */
    static GsonBuilder builder() {
        return new GsonBuilder().setFieldNamingStrategy(field -> {
            g.i.e.u.c name = field.getAnnotation(g.i.e.u.c.class);
            return name != null ? name.value() : field.getName();
        });
    }

    /** The Gson this one hands on to, for Retrofit's converter. */
    public Gson real() {
        return gson;
    }

    public String a(Object src) {
        return gson.toJson(src);
    }

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @SuppressWarnings("unchecked")
    public <T> s<T> a(g.i.e.w.a<T> type) {
        final TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.getType()));
        return new s<T>() {
            @Override
            public T a(g.i.e.x.a in) throws IOException {
                return adapter.read(in);
            }

            @Override
            public void a(g.i.e.x.c out, T value) throws IOException {
                adapter.write(out, value);
            }
        };
    }

    public g.i.e.x.a a(Reader reader) {
        return new g.i.e.x.a(reader);
    }

    public g.i.e.x.c a(Writer writer) {
        g.i.e.x.c jsonWriter = new g.i.e.x.c(writer);
        jsonWriter.setSerializeNulls(gson.serializeNulls());
        return jsonWriter;
    }
}
