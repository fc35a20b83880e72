package com.tb.base.ui.Interpolator;

/**
 * Selects the direction of easing curves such as BounceInterpolator.
 */
public class EasingType {
    public enum Type{
        /**in interpolation*/
        IN,
        /**out interpolation*/
        OUT,
        /**inout interpolation*/
        INOUT
    }
}
