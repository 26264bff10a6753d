package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.u14.hudun.R;

public class PrivacyWindow extends Dialog
{

    private Context context;
    private TextView titleLabel;
    private WebView webView;

    public PrivacyWindow(Context context)
    {
        super(context);
        setOwnerActivity((Activity) context);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//使对话框没有标题
        setCanceledOnTouchOutside(true); //触摸对话框之外,对话框消失

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setContentView(R.layout.privacy_web);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        titleLabel = findViewById(R.id.my_ad_title);
        webView = findViewById(R.id.my_ad_webview);

        findViewById(R.id.my_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);  // JS 允许
        webSettings.setDomStorageEnabled(true); // 本地存储。
    }

    public PrivacyWindow loadUrl(String title, String url)
    {
        titleLabel.setText(title);
        webView.loadUrl(url);
        return this;
    }

    public PrivacyWindow loadHtml(String title, String html)
    {
        titleLabel.setText(title);
        try
        {
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        return this;
    }

    public PrivacyWindow loadTemp(String title, String path)
    {
        ((Activity)context).runOnUiThread(() -> {
            titleLabel.setText(title);
        });
        new Thread(() -> {
            String html = Sdk.loadText(path);
            if (html != null && html.length() > 0)
            {
                ((Activity)context).runOnUiThread(() -> {
                    loadHtml(title, html);
                });
            }
        }).start();
        return this;
    }

    public void loadPriv(String title, String filename)
    {
         titleLabel.setText(title);
         webView.loadUrl("file:///android_asset/" + filename);
    }
}
