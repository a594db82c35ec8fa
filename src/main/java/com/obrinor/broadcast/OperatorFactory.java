package com.obrinor.broadcast;

import android.support.v4.util.ArrayMap;

/**
 * Lazily created singleton that maps integer type codes to operators. Its constructor registers
 * the default broadcast operator under TYPE_BROADCAST. Any other code returns null.
 */
public class OperatorFactory {
    public final static int TYPE_BROADCAST = 0x1001;

    private ArrayMap<Integer, BroadcastOperator> operators = new ArrayMap<>();

    private OperatorFactory() {
        operators.put(TYPE_BROADCAST, new DefaultBroadcastOperator());
    }

    public final static OperatorFactory getInstance() {
        return Holder.INSTANCE;
    }

    public BroadcastOperator getOperator(int type) {
        return operators.get(type);
    }

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, thread-safe
     * creation.
     */
    private static class Holder {
        private static final OperatorFactory INSTANCE = new OperatorFactory();
    }
}
