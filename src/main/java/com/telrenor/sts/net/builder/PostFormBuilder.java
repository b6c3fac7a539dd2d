/*
 * Collects the request parts and turns them into a RequestCall in build(). Callers set url, tag
 * and headers through the base class, then params, files or JSON here. The kind of body is chosen
 * only inside buildRequestBody at build time, so these setters may be called in any order. Any
 * headers replace the request builder's header set as a whole.
 */
package com.telrenor.sts.net.builder;

import com.telrenor.sts.net.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST. The body is the JSON text when addJsonRequestDatas was called, a multipart body
 * of the params and files when files were added, and otherwise a form body of the params.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final List<FileInput> files = new ArrayList<>();
    /**
     * params() stores the caller's map itself, not a copy, so a later addParams writes into that
     * map; it also drops any map addParams had built before.
     */
    private LinkedHashMap<String, String> params;
    private String jsonData;

    @Override
    public PostFormBuilder params(LinkedHashMap<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Sends this text as the whole body, typed application/json; params and files are then left
     * out.
     */
    public PostFormBuilder addJsonRequestDatas(String json) {
        this.jsonData = json;
        return this;
    }

    @Override
    public RequestCall build() {
        // OkHttp rejects a null or malformed url here, so url() must be set before build().
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(buildRequestBody());
        if (headers != null) {
            // Entries are added in the LinkedHashMap's insertion order; a key added twice through
            // addHeader keeps only its last value.
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.headers(headerBuilder.build());
        }
        return new RequestCall(builder.build());
    }

    private RequestBody buildRequestBody() {
        // JSON wins even when params or files were also given.
        if (jsonData != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, jsonData);
        }
        if (!files.isEmpty()) {
            // FORM makes the body multipart/form-data.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                // Params go in as plain text parts, before any file part.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (FileInput fileInput : files) {
                // The part's type is guessed from the name sent, not from the file's contents; a
                // name the map doesn't know falls back to application/octet-stream.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
                builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
            }
            return builder.build();
        }
        // With no JSON and no files, a missing or empty params map still gives an empty form body,
        // and the request stays a POST.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private static String guessMimeType(String filename) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(filename);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * key is the form field name; filename is the name sent to the server and the input for the
     * type guess, and it may differ from the file's own name.
     */
    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
