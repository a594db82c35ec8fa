/*
 * Holds one lazily created, process-wide map of operators keyed by integer type, and registers a
 * BroadcastRegistry under TYPE_BROADCAST.
 */
package com.obrinor.jsykt.justgo.nfc.operator;

import android.support.v4.util.ArrayMap;

public class OperatorManager {

    public final static int TYPE_BROADCAST = 0x1002;

    private ArrayMap<Integer, BroadcastOperator> operators = new ArrayMap<>();

    public static final OperatorManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final OperatorManager INSTANCE = new OperatorManager();
    }

    private OperatorManager() {
        operators.put(TYPE_BROADCAST, new BroadcastRegistry());
    }

    /**
     * Returns null for any type other than TYPE_BROADCAST, the only key ever stored.
     */
    public BroadcastOperator getOperator(int type) {
        return operators.get(type);
    }
}
