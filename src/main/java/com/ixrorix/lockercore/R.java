package com.ixrorix.lockercore;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}
