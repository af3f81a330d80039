// Stand-in for Gson's JsonWriter (com.google.gson.stream), shortened name used by the app.
package g.i.e.x;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

public class c extends JsonWriter {
    public c(Writer out) {
        super(out);
    }

    /** setLenient */
    public void b(boolean lenient) {
        setLenient(lenient);
    }
}
