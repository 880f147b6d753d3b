package com.android.lexun.message.util;

/**
 * The screens' log: frame.service's LogUtil under this package's name.
 */
public class LogUtil extends com.solrano.frame.service.LogUtil {
}
