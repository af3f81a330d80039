// Stand-in for Gson's TypeToken (com.google.gson.reflect), shortened name used by the app.
package g.i.e.w;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    private final Type type;

    /** For anonymous subclasses: takes the type from the type argument. */
    protected a() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private a(Type type) {
        this.type = type;
    }

    public static a<?> get(Type type) {
        return new a<Object>(type);
    }

    public final Type getType() {
        return type;
    }
}
