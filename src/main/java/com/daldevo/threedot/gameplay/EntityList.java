/*
 * Holds an untyped list with room reserved for 256 entries.
 */
package com.daldevo.threedot.gameplay;

import java.util.ArrayList;
import java.util.List;

public final class EntityList {
  List list = new ArrayList(256);
}
