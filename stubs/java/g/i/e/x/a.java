// Stand-in for Gson's JsonReader (com.google.gson.stream), shortened name used by the app.
package g.i.e.x;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class a extends JsonReader {
    public a(Reader in) {
        super(in);
    }

    /** setLenient */
    public void b(boolean lenient) {
        setLenient(lenient);
    }
}
