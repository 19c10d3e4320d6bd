/*
 * Volley request that builds a multipart/form-data body by hand and delivers the raw
 * NetworkResponse to its listener. getBody writes each entry of getParams as a text part, then
 * each entry of getDataParts as a file part with filename and content type, all separated by one
 * boundary. It ends with the closing delimiter. Both maps come from methods that subclasses
 * override to supply content, and with neither overridden the body holds only the closing
 * delimiter.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Volley request sending a multipart/form-data body (text params and file parts), delivering the raw response.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed per instance from the creation time, so the Content-Type header and the body always
     * use the same boundary. Part content must not contain this string.
     */
    private final String boundary = "----wildtext" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Default has no file parts; subclasses override to add uploads keyed by form field name.
     */
    protected Map<String, FilePart> getDataParts() throws AuthFailureError {
        return Collections.emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Volley's default getParams returns null, which the null check below turns into no text
        // parts.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A param a=b becomes "--<boundary>\r\nContent-Disposition: form-data;
                // name=\"a\"\r\n\r\nb\r\n". Keys and values are written unescaped.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
            }
        }
        Map<String, FilePart> parts = getDataParts();
        if (parts != null) {
            for (Map.Entry<String, FilePart> e : parts.entrySet()) {
                FilePart part = e.getValue();
                // The part header names the field, the file name and the MIME type, then a blank
                // line before the raw bytes.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + part.fileName
                        + "\"\r\nContent-Type: " + part.mimeType + "\r\n\r\n");
                out.write(part.content, 0, part.content.length);
                // CRLF ending the file bytes, so the next boundary starts on its own line.
                write(out, "\r\n");
            }
        }
        // The final boundary with a trailing "--" marks the end of the multipart body.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    /**
     * Encodes text as UTF-8 so non-ASCII field values become the right bytes.
     */
    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on unparsed, with cache entries taken from its HTTP headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class FilePart {
        private final String fileName;
        private final byte[] content;
        private final String mimeType;

        public FilePart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.mimeType = mimeType;
        }
    }
}
