/*
 * Checked exception that only wraps a cause Throwable.
 */
package com.android.lexun.message.system;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable e) {
        super(e);
    }
}
