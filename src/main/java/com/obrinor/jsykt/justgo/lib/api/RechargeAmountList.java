/*
 * Holds the preset recharge options and reports which one is selected. It can also reorder them by
 * amount, using a comparator that works on every Android level.
 */
package com.obrinor.jsykt.justgo.lib.api;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RechargeAmountList extends ArrayList<RechargeAmount> {
    public RechargeAmountList() {
        // 已默认按照充值金额升序排列
        add(new RechargeAmount("20", 1, 2000, "", false));
        add(new RechargeAmount("50", 2, 5000, "", false));
        add(new RechargeAmount("100", 3, 10000, "", true));
        add(new RechargeAmount("200", 4, 20000, "", false));
    }

    public RechargeAmount getCurrentSelectedItem() {
        for (RechargeAmount amount : this) {
            if (amount.selected) return amount;
        }
        // With no entry selected, falls back to index 2, the third entry; in the default list that
        // is the one built with true. A list of fewer than three entries makes this throw
        // IndexOutOfBoundsException.
        return get(2);
    }

    private Comparator amountComparator = new Comparator<RechargeAmount>() {
        @Override
        public int compare(RechargeAmount o1, RechargeAmount o2) {
            if (o1.amount < o2.amount) return -1;
            return 1;
        }
    };

    public void sortAmounts() {
        // List.sort exists only from API 24, hence the split between the two paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.sort(amountComparator);
        } else {
            // < Android 7.0
            Collections.sort(this, amountComparator);
        }
    }
}
