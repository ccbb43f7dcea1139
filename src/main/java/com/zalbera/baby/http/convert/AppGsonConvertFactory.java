/*
 * Retrofit converter factory built on one Gson instance. Responses go through
 * AppGsonResponseConvert, which turns a non-zero "code" into an ApiException; request bodies are
 * written as UTF-8 JSON.
 */
package com.zalbera.baby.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class AppGsonConvertFactory extends Converter.Factory {
    /**
     * The charset in this type matches the UTF-8 writer used for request bodies.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;

    private AppGsonConvertFactory(Gson gson) {
        this.gson = gson;
    }

    public static AppGsonConvertFactory create() {
        return new AppGsonConvertFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit asks for a converter for this type, and the
        // returned converter reuses it for every response body.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new AppGsonResponseConvert<>(gson, adapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets write take the plain Object value Retrofit hands to the
        // converter.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return value -> {
            Buffer buffer = new Buffer();
            JsonWriter writer = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8));
            adapter.write(writer, value);
            // Closing flushes the characters buffered in the OutputStreamWriter into the buffer,
            // so it must come before readByteString or the body could be cut short or empty.
            writer.close();
            // readByteString drains the buffer into one ByteString, so the request body has a
            // fixed length.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        };
    }
}
