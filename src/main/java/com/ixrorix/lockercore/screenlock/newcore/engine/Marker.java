/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public interface Marker {

}
