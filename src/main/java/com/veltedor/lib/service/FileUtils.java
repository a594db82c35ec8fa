package com.veltedor.lib.service;

import android.content.Context;

/**
 * File helpers of the NJLH wristband library (part of its lib that was not in the tree; written from its callers):
 * only the context that the maker driver hands in.
 */
public class FileUtils {
    public static Context mContext;
}
