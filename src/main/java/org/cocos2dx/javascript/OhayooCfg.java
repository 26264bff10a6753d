package org.cocos2dx.javascript;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class OhayooCfg
{
    final static public String APP_ID = "";

    final static public int[] see_btn_resources = new int[] {

    };

    private static String[] toArr(JsonArray urls)
    {
        String[] url_arrs = new String[urls.size()];
        for (int i=0; i<url_arrs.length; i++)
        {
            url_arrs[i] = urls.get(i).getAsString();
        }
        return url_arrs;
    }

    public static void editConfig(JsonObject config)
    {
    }
}
