/*
 * Modes read when a pass ends: stop, restart, or restart with reversal.
 */
package com.daldevo.threedot.tween;

public enum RepeatMode {
	REPEAT_NONE,
	REPEAT_CYCLIC,
	REPEAT_REVERSE
}
