/*
 * Converts each Retrofit response body into the declared type, first checking the body's code and
 * throwing ApiException with the server's code and error when it is not "0". The body is read into
 * a string once and parsed twice: into HttpStatus for the check, then by the type's adapter for
 * the result.
 */
package com.zalbera.baby.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.http.HttpStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class AppGsonResponseConvert<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "AppGsonConvertFactory";
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    AppGsonResponseConvert(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.gson.serializeNulls();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Consumes the body stream, which cannot be read again; the second parse therefore works
        // from this string.
        String response = value.string();
        HttpStatus status = gson.fromJson(response, HttpStatus.class);
        if (status.isCodeInvalid()) {
            value.close();
            throw new ApiException(status.code, status.error);
        }
        //拷贝后进行解析
        ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
        Reader reader = new InputStreamReader(bais);

        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closing in finally releases the body even when the adapter throws on malformed JSON.
            value.close();
        }
    }
}
