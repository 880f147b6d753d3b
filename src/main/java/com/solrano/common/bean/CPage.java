/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.solrano.common.bean;

public class CPage {
}
