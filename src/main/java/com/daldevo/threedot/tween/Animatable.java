/*
 * Marks objects that both take interpolation updates and can be rendered.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.Renderable;

public interface Animatable extends Updatable, Renderable{
}
