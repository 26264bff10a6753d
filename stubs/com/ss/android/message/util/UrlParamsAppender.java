// Small working replacement for the push library's URL helper: appends each param (null ones left
// out) to the URL's query, encoded.
package com.ss.android.message.util;

import android.net.Uri;

import java.util.Map;

public class UrlParamsAppender {
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
