// Stand-in for the touch-effects library's com.lky.toucheffectsmodule.types.TouchEffectsWholeType.
package com.lky.toucheffectsmodule.types;

public enum TouchEffectsWholeType {
    NONE,
    SCALE
}
