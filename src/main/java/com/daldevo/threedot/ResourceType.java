/*
 * Kinds of request that ResourceLoader handles; only BITMAP causes any loading.
 */
package com.daldevo.threedot;

public enum ResourceType { BITMAP, FILE }
