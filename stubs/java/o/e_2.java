// Stand-in for Retrofit's Converter (retrofit2), shortened name used by the app; a real Converter.
package o;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public interface e_2<F, T> extends Converter<F, T> {

    /** Converter.Factory; a real one, which asks the methods taking the shortened Retrofit. */
    abstract class a extends Converter.Factory {
        public e_2<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, m_2 retrofit) {
            return null;
        }

        public e_2<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, m_2 retrofit) {
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            return requestBodyConverter(type, parameterAnnotations, methodAnnotations, new m_2(retrofit));
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return responseBodyConverter(type, annotations, new m_2(retrofit));
        }
    }
}
