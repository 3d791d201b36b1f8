/*
 * Stand-in for the update service's listener type, which no registry serves. MainActivity only
 * passes null for it, so it has no members.
 */
package com.umeng.update;

public interface l {
}
