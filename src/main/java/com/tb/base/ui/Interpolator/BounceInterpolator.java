/*
 * Bounce easing curve for Android animations, picked by an EasingType.Type fixed at construction.
 * getInterpolation dispatches on that type and returns 0 for none of them; in and inout are built
 * from out, so all share one piecewise curve.
 */
package com.tb.base.ui.Interpolator;

import android.view.animation.Interpolator;

import com.tb.base.ui.Interpolator.EasingType.Type;

public class BounceInterpolator implements Interpolator {
	private Type type;
	public BounceInterpolator(Type t) {
		type = t;
	}

	@Override
	public float getInterpolation(float time) {
		if( type == Type.IN ) return in(time);
		if( type == Type.OUT ) return out(time);
		if( type == Type.INOUT ) return inout(time);
		return 0;
	}

	/**
	 * Four parabolas of equal curvature meeting at t = 1/2.75, 2/2.75 and 2.5/2.75; for example t
	 * = 0.5 shifts to about -0.0455 and gives 0.765625, and t = 1 gives exactly 1.
	 */
	private float out( float t) {
		final float s = 7.5625f;
		final double p = 2.75;
		float l;
		if (t < (1.0 / p)) {
			l = s * t * t;
		} else {
			if (t < (2.0 / p)) {
				t -= (1.5 / p);
				l = s * t * t + 0.75f;
			} else {
				if (t < (2.5 / p)) {
					t -= (2.25 / p);
					l = s * t * t + 0.9375f;
				} else {
					t -= (2.625 / p);
					l = s * t * t + 0.984375f;
				}
			}
		}
		return l;
	}

	private float in(float t) {
		return 1 - out(1-t);
	}

	private float inout(float t) {
		if( t<0.5f ){
			return in(t*2)*0.5f;
		} else {
			return out(t*2-1)*0.5f+0.5f;
		}
	}
}
