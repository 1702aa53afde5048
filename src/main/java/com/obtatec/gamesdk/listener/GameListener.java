/*
 * Callback contract that receives an integer event code plus any number of arguments.
 */
package com.obtatec.gamesdk.listener;

public interface GameListener {
    void onEvent(int event, Object... params);
}
