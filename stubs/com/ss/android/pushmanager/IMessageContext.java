// Small working replacement for the push library's message context type (no member is called).
package com.ss.android.pushmanager;

public interface IMessageContext {
}
