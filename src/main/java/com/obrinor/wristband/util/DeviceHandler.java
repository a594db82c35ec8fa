/*
 * Declares an empty public class with no fields or methods.
 */
package com.obrinor.wristband.util;

public class DeviceHandler {
}
