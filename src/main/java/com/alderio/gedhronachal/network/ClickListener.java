/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.alderio.gedhronachal.network;

public interface ClickListener {
    void onClick();
}
