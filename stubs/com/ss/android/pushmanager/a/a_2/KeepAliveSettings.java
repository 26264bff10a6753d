// Small working replacement for the push library's keep-alive settings type, read through
// com.ss.android.b.a.SettingsProxy.
package com.ss.android.pushmanager.a.a_2;

public interface KeepAliveSettings {
    /** Whether the message receiver is turned off. */
    boolean isMessageReceiverDisabled();
}
