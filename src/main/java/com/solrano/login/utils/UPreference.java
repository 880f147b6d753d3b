package com.solrano.login.utils;

/**
 * The login's preferences. They are common's: the login that another app hands over through
 * com.solrano.common.utils.UPreference is the one LoginHelper reads.
 */
public class UPreference extends com.solrano.common.utils.UPreference {
}
