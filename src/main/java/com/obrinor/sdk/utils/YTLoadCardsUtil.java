package com.obrinor.sdk.utils;

import android.content.Context;

import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.service.CardService;

/**
 * 刷新卡片和账户信息（交给 CardService）
 */
public class YTLoadCardsUtil {

    /**
     * back 可为 null。CardService 未启动时不刷新。
     */
    public static void getCardInfo(Context context, ImpCardsBack back) {
        CardService service = CardService.getInstance();
        if (service != null) {
            service.start(back);
        }
    }

    /**
     * 卡片列表回来后 onSuccess(YTCardInfo 主卡)，账户列表回来后 onSuccess(智汇账户 8001)；按需覆写其一。
     */
    public abstract static class ImpCardsBack {
        public void onSuccess(AccResult.AccListsBean mainAccount) {
        }

        public void onSuccess(YTCardInfo mainCard) {
        }

        public abstract void onFail(int code, String msg);
    }
}
