package com.veltedor.lib.scanner;

import java.util.List;

/**
 * What the NJLH library's scanner reports to (part of its lib that was not in the tree; written from its callers).
 */
public abstract class ScanCallback {

    public void onScanResult(int callbackType, ScanResult result) {
    }

    public void onBatchScanResults(List<ScanResult> results) {
    }

    public void onScanFailed(int errorCode) {
    }
}
