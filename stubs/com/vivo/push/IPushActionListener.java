// Plain stand-in for the phone maker's push client callback (not rebuilt): 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
