/*
 * Plugs into Retrofit's converter chain: it claims response bodies only for String results, while
 * request bodies of any type go through one Gson instance as JSON.
 */
package com.seltatix.astrology.zodiac.palmistry.base.net.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a response body back as its plain text (for String results) and writes request bodies as
 * JSON with Gson.
 */
public class JsonConverterFactory extends Converter.Factory {

    /**
     * Content type sent with every request body this factory writes.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type leaves that response to the next converter factory
        // registered on the Retrofit builder.
        if (type == String.class) {
            // string() reads the whole body into memory at once.
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every request body type is accepted, so factories added after this one are never asked
        // for request bodies.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(value));
    }
}
