/*
 * A callback that appends an object's audit data to the buffer it is given.
 */
package com.obbenor.hadrian.common.logging;

/**
 * Renders an object as the data section of an audit log entry.
 */
public interface AuditLogRenderer {

  /**
   * Appends to sb; it does not return a new string.
   */
  void render(StringBuffer sb);
}
