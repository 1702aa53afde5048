/*
 * Callback for an HTTP exchange: a success flag, the body as an IPR reader, and a state string.
 */
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
    void response(boolean result, IPR body, String state);
}
