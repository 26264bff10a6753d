// Plain stand-in for the push service's message (not rebuilt): the fields of one push.
package com.bytedance.push;

public class PushBody {
    public long id;
    public String title;
    public String text;
    public String imageUrl;
    public String open_url;
}
