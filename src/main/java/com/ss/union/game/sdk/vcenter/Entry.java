/*
 * Holds the host Context in a public static field that any code may set or read.
 */
package com.ss.union.game.sdk.vcenter;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * VApp 宿主入口类
 */
@Keep
public class Entry {

    public static Context sHostContext;

}
