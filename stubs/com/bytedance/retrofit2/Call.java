// Small working replacement for the HTTP library's Call (called members only).
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void cancel();
}
