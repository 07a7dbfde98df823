/*
 * Logger and logger factory in one object that discards everything. Every level flag reads false
 * and every logging method has an empty body.
 */
package com.lorvotor.controls;

public class NOPLoggerFactory implements ILoggerFactory, ILogger {

    public boolean getIsDebugEnabled() { return false; }
    public boolean getIsErrorEnabled() { return false; }
    public boolean getIsWarnEnabled() { return false; }
    public boolean getIsInfoEnabled() { return false; }

    @Override
    public void debug(String message) {
    }

    @Override
    public void debug(String message, Object o) {
    }

    @Override
    public void debug(String message, Object o, Object o1) {
    }

    public void error(String message) {
    }

    public void error(String message, Object o) {
    }

    public void error(String message, Object o1, Object o2) {
    }

    /**
     * Returns this same instance for any name, so all callers share one silent logger and the name
     * is not kept.
     */
    public ILogger getLogger(String name) {
        return this;
    }

    public void info(String message) {
    }

    public void info(String message, Object o) {
    }

    public void info(String message, Object o1, Object o2) {
    }

    public void trace(String message) {
    }

    public void warn(String message) {
    }

    public void warn(String message, Object o) {
    }

    public void warn(String message, Object o1, Object o2) {
    }
}
