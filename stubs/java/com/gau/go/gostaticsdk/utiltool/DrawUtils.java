package com.gau.go.gostaticsdk.utiltool;

/**
 * Stand-in for the statistics SDK's drawing utility (no registry serves the SDK): the app reads only
 * its virtual density, which is -1 (none) unless someone sets one.
 */
public class DrawUtils {

    public static float sVirtualDensity = -1.0f;
}
