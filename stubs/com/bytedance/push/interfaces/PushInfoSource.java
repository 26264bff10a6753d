// Plain stand-in for the push service's token source type (not rebuilt).
package com.bytedance.push.interfaces;

import java.util.List;

public interface PushInfoSource {
    String getToken();

    List<String> getPendingTokens();
}
