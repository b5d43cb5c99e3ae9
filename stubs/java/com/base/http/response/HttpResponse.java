// Stand-in for the vendor HTTP library's HttpResponse: the status code of an answer (200, 304, ...)
// and its body (null when it has none).
package com.base.http.response;

public class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
