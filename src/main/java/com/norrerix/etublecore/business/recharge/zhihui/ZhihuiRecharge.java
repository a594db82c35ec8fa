/*
 * Builds recharge-related form POST requests and turns their JSON replies into result beans that
 * reach the caller's listener. Each method follows the same path. Where a balance is given, it is
 * first converted to hex by MoneyParseUtil. Parameters are then chained onto the one
 * HttpHandler.Builder taken from the framework at construction, and execute is called with an
 * OnRespCallback built from bleInc, the listener and a fresh RespBean. Each onResponse either
 * returns null for requests with no payload, or copies fields from the reply and returns null if
 * reading them throws. Every method reuses the builder field, so each request is set up and
 * executed within a single method call.
 */
package com.norrerix.etublecore.business.recharge.zhihui;

import android.text.TextUtils;

import com.norrerix.etublecore.business.BleBizProxy;
import com.norrerix.etublecore.business.IGarriRa;
import com.norrerix.etublecore.business.OnBleRespListener2;
import com.norrerix.etublecore.business.OnRespCallback;
import com.norrerix.etublecore.business.RespBean;
import com.norrerix.payrealization.util.MoneyParseUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;
import org.solsavia.components.http.HttpHandler;
import org.solsavia.components.logger.LogUtil;
import org.solsavia.components.util.JsonUtil;

public class ZhihuiRecharge implements IZhihuiRecharge {
    private BleBizProxy bleHandlerImpl;
    private IGarriRa bleInc;
    private HttpHandler.Builder builder;

    /**
     * Keeps the same object twice, once as IGarriRa and once cast to BleBizProxy, so a garriRa
     * that is not a BleBizProxy throws ClassCastException here. The HTTP builder is fetched once
     * and shared by every request.
     */
    public ZhihuiRecharge(IGarriRa garriRa) {
        this.bleInc = garriRa;
        this.bleHandlerImpl = (BleBizProxy) garriRa;
        this.builder = garriRa.getFramework().gethttpBuilder();
    }

    /**
     * Posts the card codes, both deal sequences and the hex balance to /fr/getFrOrder. If the hex
     * conversion throws, only a warning is logged and edBalance is sent as null; the request still
     * goes out.
     */
    @Override
    public void getFrOrder(String inPsgnCode, String inAliasCode, String edBalance, String rechargeDealSeq, String consumptionDealSeq, final OnBleRespListener2<RespBean<FrOrderBean>> listener) {
        String hex = null;
        try {
            hex = MoneyParseUtil.rechargeMoneyHex(edBalance);
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }
        builder.post("/fr/getFrOrder")
                .params("inPsgnCode", inPsgnCode)
                .params("inAliasCode", inAliasCode)
                .params("edBalance", hex)
                .params("rechargeDealSeq", rechargeDealSeq)
                .params("consumptionDealSeq", consumptionDealSeq)
                .execute(new OnRespCallback<FrOrderBean, RespBean<FrOrderBean>>(bleInc, listener, new RespBean<FrOrderBean>()) {
                    @Override
                    public FrOrderBean onResponse(JSONObject resp) {
                        try {
                            FrOrderBean result = new FrOrderBean();

                            // The cast requires a number; any other value type throws, which is
                            // caught below and yields null.
                            double amount = ((Number) JsonUtil.get(resp, "amount")).doubleValue();
                            // Rounds the reply amount to two decimals with a '.' separator
                            // whatever the device locale, so the string always parses as a
                            // BigDecimal. For example, 12.5 becomes "12.50" and 3.456 becomes
                            // "3.46", both with a scale of 2.
                            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            BigDecimal ptMoney = new BigDecimal(df.format(amount));

                            result.amount = ptMoney;
                            result.orderNo = (String) JsonUtil.get(resp, "orderNo");
                            result.transTime = (String) JsonUtil.get(resp, "transTime");
                            result.outAliasCode = (String) JsonUtil.get(resp, "outAliasCode");
                            result.inAliasCode = (String) JsonUtil.get(resp, "inAliasCode");
                            // The flag must come back as a Boolean; unboxing null or any other
                            // type throws, and the whole result becomes null.
                            result.hung = (boolean) JsonUtil.get(resp, "hung");
                            if (result.hung) {
                                // orderId is read only for a hung order; otherwise it keeps the
                                // bean's default value.
                                result.orderId = (Integer) JsonUtil.get(resp, "orderId");
                            }
                            return result;
                        } catch (Exception e) {
                            LogUtil.e(e);
                            return null;
                        }
                    }
                });
    }

    /**
     * Sends the card and balance data plus the outgoing alias code and the recharge amount to
     * /fr/validateRecharge. onResponse returns null, so any reply payload is discarded and the
     * RespBean carries no data.
     */
    @Override
    public void validateRecharge(String outAliasCode, String inPsgnCode, String inAliasCode, String rechargeDealSeq,
                                 String consumptionDealSeq, String edBalance, BigDecimal amount, String payPwd, final OnBleRespListener2<RespBean<Void>> listener) {
        String hex = null;
        try {
            hex = MoneyParseUtil.rechargeMoneyHex(edBalance);
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }
        builder.post("/fr/validateRecharge")
                .params("outAliasCode", outAliasCode)
                .params("inPsgnCode", inPsgnCode)
                .params("inAliasCode", inAliasCode)
                .params("rechargeDealSeq", rechargeDealSeq)
                .params("consumptionDealSeq", consumptionDealSeq)
                .params("edBalance", hex)
                .params("amount", amount);

        // The password is added only when it is neither null nor empty, whereas reserve always
        // sends it.
        if (!TextUtils.isEmpty(payPwd)) {
            builder.params("payPwd", payPwd);
        }

        builder.execute(new OnRespCallback<Void, RespBean<Void>>(bleInc, listener, new RespBean<Void>()) {
            @Override
            public Void onResponse(JSONObject resp) {
                return null;
            }
        });
    }

    /**
     * Posts a reservation with the login name, card codes, hex balance, amount and password. From
     * the reply it reads the order identifiers, alias codes, amount, time and account balance.
     */
    @Override
    public void reserve(String loginName, String outAliasCode, String inPsgnCode, String inAliasCode, String rechargeDealSeq,
                        String consumptionDealSeq, String edBalance, BigDecimal amount, String payPwd, final OnBleRespListener2<RespBean<ReserveBean>> listener) {
        String hex = null;
        try {
            hex = MoneyParseUtil.rechargeMoneyHex(edBalance);
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }
        builder.post("/fr/reserve")
                .params("loginName", loginName)
                .params("outAliasCode", outAliasCode)
                .params("inPsgnCode", inPsgnCode)
                .params("inAliasCode", inAliasCode)
                .params("rechargeDealSeq", rechargeDealSeq)
                .params("consumptionDealSeq", consumptionDealSeq)
                .params("edBalance", hex)
                .params("amount", amount)
                .params("payPwd", payPwd)
                .execute(new OnRespCallback<ReserveBean, RespBean<ReserveBean>>(bleInc, listener, new RespBean<ReserveBean>()) {
                    @Override
                    public ReserveBean onResponse(JSONObject resp) {
                        try {
                            ReserveBean result = new ReserveBean();

                            result.outAliasCode = (String) JsonUtil.get(resp, "outAliasCode");
                            result.orderId = (Integer) JsonUtil.get(resp, "orderId");
                            result.orderNo = (String) JsonUtil.get(resp, "orderNo");
                            result.inAliasCode = (String) JsonUtil.get(resp, "inAliasCode");

                            double amount = ((Number) JsonUtil.get(resp, "amount")).doubleValue();
                            // One locale-independent two-decimal formatter serves both amount and
                            // accBalance; for example, 100 becomes "100.00".
                            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            BigDecimal ptMoney = new BigDecimal(df.format(amount));
                            result.amount = ptMoney;

                            result.transTime = (String) JsonUtil.get(resp, "transTime");

                            // accBalance is read last, so a bad value here discards the already
                            // filled bean and returns null.
                            double accBalance = ((Number) JsonUtil.get(resp, "accBalance")).doubleValue();
                            BigDecimal bigDecimal = new BigDecimal(df.format(accBalance));
                            result.accBalance = bigDecimal;
                            return result;
                        } catch (Exception e) {
                            LogUtil.e(e);
                            return null;
                        }
                    }

                });
    }

    /**
     * Requests a MAC2 for an order identified by orderId. It sends the hex balance, the deal
     * sequences, the pseudo-random number, MAC1, the terminal code and the validity date, and
     * reads mac2, orderId and transTime from the reply.
     */
    @Override
    public void getMac2ByOrderId(String orderId, String edBalance, String rechargeDealSeq, String consumptionDealSeq,
                                 String pseudoRandomNo, String mac1, String terminalCode, String validityDate, String lastRechargeAuthCode, final OnBleRespListener2<RespBean<Mac2Bean>> listener) {
        String hex = null;
        try {
            hex = MoneyParseUtil.rechargeMoneyHex(edBalance);
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }
        builder.post("/load/getMac2ByOrderId")
                .params("orderId", orderId)
                .params("edBalance", hex)
                .params("rechargeDealSeq", rechargeDealSeq)
                .params("consumptionDealSeq", consumptionDealSeq)
                .params("pseudoRandomNo", pseudoRandomNo)
                .params("mac1", mac1)
                .params("terminalCode", terminalCode)
                .params("validityDate", validityDate);

        // lastRechargeAuthCode is added only when it is non-null; an empty string is still added
        // as a parameter.
        if (lastRechargeAuthCode != null) {
            builder.params("lastRechargeAuthCode", lastRechargeAuthCode);
        }

        builder.execute(new OnRespCallback<Mac2Bean, RespBean<Mac2Bean>>(bleInc, listener, new RespBean<Mac2Bean>()) {
            @Override
            public Mac2Bean onResponse(JSONObject resp) {
                try {
                    Mac2Bean result = new Mac2Bean();
                    result.mac2 = (String) JsonUtil.get(resp, "mac2");
                    result.orderId = (Integer) JsonUtil.get(resp, "orderId");
                    result.transTime = (String) JsonUtil.get(resp, "transTime");
                    return result;
                } catch (Exception e) {
                    LogUtil.e(e);
                    return null;
                }
            }

        });
    }

    /**
     * Builds the same request and parses the reply as getMac2ByOrderId does, but addresses the
     * order by orderNo with the incoming passenger and alias codes, posted to
     * /load/getMac2ByOrderNo.
     */
    @Override
    public void getMac2ByOrderNo(String orderNo, String inPsgnCode, String inAliasCode, String edBalance, String rechargeDealSeq, String consumptionDealSeq,
                                 String pseudoRandomNo, String mac1, String terminalCode, String validityDate, String lastRechargeAuthCode, final OnBleRespListener2<RespBean<Mac2Bean>> listener) {
        String hex = null;
        try {
            hex = MoneyParseUtil.rechargeMoneyHex(edBalance);
        } catch (Exception e) {
            LogUtil.w(e.toString());
        }
        builder.post("/load/getMac2ByOrderNo")
                .params("orderNo", orderNo)
                .params("inPsgnCode", inPsgnCode)
                .params("inAliasCode", inAliasCode)
                .params("edBalance", hex)
                .params("rechargeDealSeq", rechargeDealSeq)
                .params("consumptionDealSeq", consumptionDealSeq)
                .params("pseudoRandomNo", pseudoRandomNo)
                .params("mac1", mac1)
                .params("terminalCode", terminalCode)
                .params("validityDate", validityDate);

        if (lastRechargeAuthCode != null) {
            builder.params("lastRechargeAuthCode", lastRechargeAuthCode);
        }

        builder.execute(new OnRespCallback<Mac2Bean, RespBean<Mac2Bean>>(bleInc, listener, new RespBean<Mac2Bean>()) {
            @Override
            public Mac2Bean onResponse(JSONObject resp) {
                try {
                    Mac2Bean result = new Mac2Bean();
                    result.mac2 = (String) JsonUtil.get(resp, "mac2");
                    result.orderId = (Integer) JsonUtil.get(resp, "orderId");
                    result.transTime = (String) JsonUtil.get(resp, "transTime");
                    return result;
                } catch (Exception e) {
                    LogUtil.e(e);
                    return null;
                }
            }

        });

    }

    /**
     * Posts the order id as a decimal string, so 42 is sent as "42", together with the TAC. No
     * balance conversion is done here, and the reply body is discarded.
     */
    @Override
    public void acceptanceBill(int OrdId, String tac, final OnBleRespListener2<RespBean<Void>> listener) {
        builder.post("/load/acceptanceBill")
                .params("orderId", String.valueOf(OrdId))
                .params("tac", tac)
                .execute(new OnRespCallback<Void, RespBean<Void>>(bleInc, listener, new RespBean<Void>()) {
                    @Override
                    public Void onResponse(JSONObject resp) {
                        return null;
                    }
                });
    }

    /**
     * Posts only the order id to /load/reversalBill; as in acceptanceBill, onResponse returns
     * null, so the result carries no payload.
     */
    @Override
    public void reversalBill(int OrdId, final OnBleRespListener2<RespBean<Void>> listener) {
        builder.post("/load/reversalBill")
                .params("orderId", String.valueOf(OrdId))
                .execute(new OnRespCallback<Void, RespBean<Void>>(bleInc, listener, new RespBean<Void>()) {
                    @Override
                    public Void onResponse(JSONObject resp) {
                        return null;
                    }
                });
    }
}
