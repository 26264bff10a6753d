package com.bytedance.mobsec.http;

import android.content.Context;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ms.bd.core.AppContextHolder;
import app.device.info.ProviderRegistry;
import ms.bd.core.ValueResolver;

public abstract class BaseHttpClient extends ProviderRegistry.Provider {
    @Override
    public Object execute(int i, int i2, long j, String str, Object obj) throws Throwable {
        boolean z;
        String[] strArr = {(String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})};
        // Requests are only served when every listed permission is granted
        try {
            Context b = AppContextHolder.getInstance().getContext();
            int length = strArr.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    z = true;
                    break;
                } else if (b.checkPermission(strArr[i3], Process.myPid(), Process.myUid()) != 0) {
                    z = false;
                    break;
                } else {
                    i3++;
                }
            }
        } catch (Throwable th) {
            z = false;
        }
        if (!z) {
            return null;
        }
        switch (i) {
            case 196610:
                return request(str, (String) obj);
            case 196609:
                Object[] objArr = (Object[]) obj;
                return requestWithBody(str, (byte[]) objArr[0], (String) objArr[1]);
            case 196611:
                return download(str, (String) obj);
            default:
                return super.execute(i, i2, j, str, obj);
        }
    }

    public abstract Object[] download(String str, String str2);

    public abstract Object[] request(String str, String str2);

    public abstract Object[] requestWithBody(String str, byte[] bArr, String str2);

    protected void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

    protected void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }
}
