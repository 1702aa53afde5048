/*
 * The order passed to DoAfter.afterSuccess; it declares no fields or methods.
 */
package com.belsanex.cn.ganga.base;

public class SFOrder {
}
