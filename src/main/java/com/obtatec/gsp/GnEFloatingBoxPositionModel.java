package com.obtatec.gsp;

/**
 * The corner the floating box starts in.
 */
public enum GnEFloatingBoxPositionModel {
    LEFT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM, RIGHT_TOP
}
