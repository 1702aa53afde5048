package com.obtatec.gsp;

public enum GnEType {
    GAME
}
