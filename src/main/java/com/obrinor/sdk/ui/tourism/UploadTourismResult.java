/*
 * Declares an empty public class with no fields or methods.
 */
package com.obrinor.sdk.ui.tourism;

public class UploadTourismResult {
}
