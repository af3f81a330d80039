// Replacement for Fragmentation's Fragmentation (me.yokeyword.fragmentation), not served by any registry.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    private static volatile Fragmentation INSTANCE;

    private final ExceptionHandler handler;

    /**
     * Only the exception handler is kept here, unlike the library, whose instance also holds the
     * debug flag and stack view mode and has getters for them.
     */
    Fragmentation(FragmentationBuilder builder) {
        handler = builder.handler;
    }

    public static Fragmentation getDefault() {
        if (INSTANCE == null) {
            INSTANCE = new Fragmentation(new FragmentationBuilder());
        }
        return INSTANCE;
    }

    public ExceptionHandler getHandler() {
        return handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private ExceptionHandler handler;

        FragmentationBuilder() {
        }

        // debug logging and the fragment stack view (mode 2 = bubble) are development aids, not rebuilt
        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
