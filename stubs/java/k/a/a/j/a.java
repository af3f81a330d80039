// Stand-in for Fragmentation's ExceptionHandler (me.yokeyword.fragmentation.helper), shortened name used by the app.
package k.a.a.j;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public interface a extends ExceptionHandler {
}
