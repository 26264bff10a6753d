// Small working replacement of the HTTP library's common-param source: handed to NetClient, read on
// every request.
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
