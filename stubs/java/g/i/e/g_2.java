// Stand-in for Gson's GsonBuilder (com.google.gson), shortened name used by the app.
package g.i.e;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

public final class g_2 {
    private final GsonBuilder builder = f.builder();

    /** excludeFieldsWithoutExposeAnnotation: keeps only fields carrying the app's @Expose (u.a). */
    public g_2 b() {
        builder.addSerializationExclusionStrategy(new Expose(true));
        builder.addDeserializationExclusionStrategy(new Expose(false));
        return this;
    }

    /** create */
    public f a() {
        return new f(builder.create());
    }

    private static final class Expose implements ExclusionStrategy {
        private final boolean serialize;

        Expose(boolean serialize) {
            this.serialize = serialize;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            g.i.e.u.a expose = field.getAnnotation(g.i.e.u.a.class);
            return expose == null || !(serialize ? expose.serialize() : expose.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
