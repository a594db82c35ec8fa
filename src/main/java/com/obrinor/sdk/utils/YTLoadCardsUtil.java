/*
 * Starts card and account loading through the CardService singleton and uses its callbacks to open
 * the bracelet module. ImpCardsBack gives empty defaults for both onSuccess overloads, so a caller
 * overrides only the one it needs, while onFail must always be written.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.obrinor.sdk.entity.AccResult;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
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
        // When getInstance gives null, nothing is requested and back is never called.
        if (service != null) {
            service.start(back);
        }
    }

    /**
     * 手环入口: 用本地的主账户进入手环模块; 本地还没有主账户时先加载卡片, 再用回调返回的主账户进入, 加载失败由页面提示。
     */
    public static void enterBraceletModule(final Context context, final ObrinorAbstractSupport screen, final String token,
                                           final String loginName, final String memberCode) {
        AccResult.AccListsBean mainAccount = YTUserInfoPref.getInstance(context).getMainAccount();
        if (mainAccount != null) {
            BraceletEntrance.jumpToBraceletModule(context, token, mainAccount.getAccId(), loginName, memberCode);
            return;
        }
        CardService.getInstance().start(new ImpCardsBack() {
            @Override
            public void onSuccess(AccResult.AccListsBean accBean) {
                // Only the account overload is overridden here, so a main-card callback from the
                // same load does nothing.
                BraceletEntrance.jumpToBraceletModule(context, token, accBean.getAccId(), loginName, memberCode);
            }

            @Override
            public void onFail(int responseCode, String msg) {
                // A failure shows the message passed to onFail as a long toast through the screen.
                screen.showToastLong(msg);
            }
        });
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
