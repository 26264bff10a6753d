// Small working replacement for the network library's RetrofitUtils (called members only).
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;

public class RetrofitUtils {
    public static Retrofit getSsRetrofit(String baseUrl) {
        return new Retrofit(baseUrl);
    }
}
