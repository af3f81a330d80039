// Stand-in for Fragmentation's Fragmentation (me.yokeyword.fragmentation), shortened name used by the app.
package k.a.a;

import me.yokeyword.fragmentation.Fragmentation;

public class b {
    // builder()
    public static a c() {
        return new a();
    }

    // Fragmentation.FragmentationBuilder
    public static class a {
        private final Fragmentation.FragmentationBuilder builder = Fragmentation.builder();

        // debug(boolean)
        public a a(boolean debug) {
            builder.debug(debug);
            return this;
        }

        // stackViewMode(int)
        public a a(int mode) {
            builder.stackViewMode(mode);
            return this;
        }

        // handleException(ExceptionHandler)
        public a a(k.a.a.j.a handler) {
            builder.handleException(handler);
            return this;
        }

        // install()
        public Fragmentation a() {
            return builder.install();
        }
    }
}
