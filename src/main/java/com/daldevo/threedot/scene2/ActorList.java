/*
 * Holds a raw, untyped list of items and has no other behavior.
 */
package com.daldevo.threedot.scene2;

import java.util.ArrayList;
import java.util.List;

public final class ActorList
{
    List items = new ArrayList();
}
