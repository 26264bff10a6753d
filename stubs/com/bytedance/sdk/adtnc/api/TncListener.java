// Small working replacement of the host-scheduling library's change listener: told when the
// settings should be fetched (or reloaded) again.
package com.bytedance.sdk.adtnc.api;

public interface TncListener {
    void onChange(boolean requestImmediately);
}
