package org.cocos2dx.javascript;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class JsURIComponent
{
    private static HashMap<String,String> nonEncodedChars = new HashMap<String,String>(){
        {
            put("~", "%7E");
            put("!", "%21");
            put("(", "%28");
            put(")", "%29");
            put("'", "%27");
            put("%20", "\\+");
        }
    };

    public static String encode(String str)
    {
        try {
            str = URLEncoder.encode(str, "utf-8");
            for (Map.Entry<String, String> entry : nonEncodedChars.entrySet()) {
                str = str.replaceAll(entry.getValue(), entry.getKey());
            }
        } catch (Throwable ex) {

        }
        return str;
    }
    public static String decode(String str)
    {
        try {
            return URLDecoder.decode(str, "utf-8");
        }
        catch (Throwable ex)
        {

        }
        return str;
    }
}
