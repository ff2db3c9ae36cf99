/*
 * A Thread that runs the given Runnable under the given name.
 */
package com.zero.util;

/**
 * 带名字的线程，便于调试时区分
 */
public class NamedTask extends Thread {

    public NamedTask(String name, Runnable runnable) {
        super(runnable, name);
    }
}
