/*
 * Abstract base for a channel's charger; it declares nothing beyond ICharger.
 */
package com.belsanex.cn.ganga.base;

public abstract class Charger implements ICharger {
}
