// Stand-in for Gson's TypeAdapter (com.google.gson), shortened name used by the app.
package g.i.e;

import java.io.IOException;

public abstract class s<T> {
    /** read */
    public abstract T a(g.i.e.x.a in) throws IOException;

    /** write */
    public abstract void a(g.i.e.x.c out, T value) throws IOException;
}
