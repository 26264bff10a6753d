// Stand-in for the analytics SDK's logger callback.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable lastError);
}
