package io.token.talk.base.business.network;

import java.io.Serializable;

/**
 * The envelope every API answer comes in: {"code", "message", "data", "request_id"}. HttpRequest
 * treats code 0 and 1 as success. data keeps its generic type so fastjson fills it from the type
 * Retrofit asks for.
 */
public class HttpResponse<T> implements Serializable {
    private int code;
    private String message = "";
    private T data;
    private String request_id = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
