/*
 * Empty class; LoginCallback creates one instance and discards it after each successful login.
 */
package com.belsanex.cn.ganga.gionee.stub;

public final class Placeholder {}
