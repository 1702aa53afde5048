/*
 * STAND-IN: the second channel's SDK init callback (see Downjoy).
 */
package com.downjoy;

public interface InitListener {
    void onInitComplete();
}
