// Stand-in for Okio's Buffer (okio), shortened name used by the app.
package m;

import java.io.OutputStream;

import okio.Buffer;
import okio.ByteString;

public final class f {
    private final Buffer buffer = new Buffer();

    /** outputStream */
    public OutputStream q() {
        return buffer.outputStream();
    }

    /** readByteString */
    public ByteString i() {
        return buffer.readByteString();
    }
}
