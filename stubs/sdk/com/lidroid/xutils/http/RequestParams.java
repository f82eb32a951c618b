// Replacement for xUtils 2 (not served by any registry): the headers and body parameters of a
// request. Text parameters are sent urlencoded; once a file is added the body is multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /** One body parameter: a text value, or a file with its mime type. */
    public static class BodyParam {
        public final String name;
        public final String value;
        public final File file;
        public final String mimeType;

        BodyParam(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<BodyParam> bodyParams = new ArrayList<BodyParam>();

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BodyParam(name, value, null, null));
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, "application/octet-stream");
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        bodyParams.add(new BodyParam(name, null, file, mimeType));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<BodyParam> getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        for (BodyParam param : bodyParams) {
            if (param.file != null) {
                return true;
            }
        }
        return false;
    }
}
