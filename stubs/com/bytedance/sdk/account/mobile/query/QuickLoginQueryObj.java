// Plain stand-in for the account (sign-in) SDK, which is not rebuilt: a phone-and-code sign-in's details.
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginQueryObj extends MobileQueryObj {
}
