/*
 * Lists three horizontal alignment choices: left, center and right.
 */
package com.daldevo.threedot.scene2;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
