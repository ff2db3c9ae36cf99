/*
 * Marker type for objects passed to FontManager.addListener; it declares no methods.
 */
package com.ixrorix.zerolocker.settings.font;

public interface FontListener {
}
