/*
 * Checks permissions, then routes provider calls to three HTTP operations that subclasses
 * implement. execute first checks that the app holds each permission in a list resolved at call
 * time, and returns null if any check fails or throws. It then dispatches on delegateId to
 * request, requestWithBody or download, passing stringData as the URL, and hands unknown ids to
 * the parent provider. Subclasses share the closeQuietly helpers, which close streams without
 * letting an IOException escape.
 */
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
    public Object execute(int delegateId, int code, long handle, String stringData, Object objectData) throws Throwable {
        boolean permitted;
        // The list holds one permission name, resolved on every call rather than kept in a field.
        String[] permissions = {(String) ValueResolver.resolve(16777217, 0, 0L, "", new byte[]{})};
        // Requests are only served when every listed permission is granted
        try {
            Context context = AppContextHolder.getInstance().getContext();
            int length = permissions.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    permitted = true;
                    break;
                } else if (context.checkPermission(permissions[index], Process.myPid(), Process.myUid()) != 0) {
                    permitted = false;
                    break;
                } else {
                    index++;
                }
            }
        } catch (Throwable th) {
            // A failure during the check, such as a null context, counts as denied instead of
            // propagating.
            permitted = false;
        }
        if (!permitted) {
            return null;
        }
        // Each id fixes the shape of objectData: 196610 expects a session id String, 196609 an
        // Object[] of {byte[] body, String session id}, and 196611 a save path String. A
        // mismatched shape throws ClassCastException out of execute.
        switch (delegateId) {
            case 196610:
                return request(stringData, (String) objectData);
            case 196609:
                Object[] args = (Object[]) objectData;
                return requestWithBody(stringData, (byte[]) args[0], (String) args[1]);
            case 196611:
                return download(stringData, (String) objectData);
            default:
                return super.execute(delegateId, code, handle, stringData, objectData);
        }
    }

    public abstract Object[] download(String url, String savePath);

    public abstract Object[] request(String url, String sessionId);

    public abstract Object[] requestWithBody(String url, byte[] body, String sessionId);

    /**
     * Null streams are skipped, and a close failure is swallowed after a resolver call whose
     * result is ignored.
     */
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
