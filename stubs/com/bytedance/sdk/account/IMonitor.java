// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: the monitor the app may hand it.
package com.bytedance.sdk.account;

public interface IMonitor {
}
