/*
 * Two int constants used as property ids: _all is 0 and meter is 1.
 */
package com.alderio.gedhronachal;

public class BR {
  public static final int _all = 0;

  public static final int meter = 1;
}
