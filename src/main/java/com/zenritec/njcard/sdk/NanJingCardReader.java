/*
 * Reads and updates a transit card over an IsoDep tag or a Bluetooth reader, then completes each
 * operation with the server. Polling picks the card kind by which application select answers and
 * creates the CardOperator that every later APDU goes through; the static CARD_TYPE it sets steers
 * each public entry point. Each flow alternates card steps and HttpHelper requests: the reply to a
 * request arrives on a main-looper Handler, which calls the next method, so one operation spans
 * several calls joined by fields and static card data. Recharge and withdraw end in a blend
 * request on success or a flushes request when the card step fails.
 */
package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.carddata.CardDataCpu;
import com.zenritec.njcard.sdk.carddata.CardDataDesfire;
import com.zenritec.njcard.sdk.response.CardInfoCheckBusiRespInfo;
import com.zenritec.njcard.sdk.response.CardStatusBusiRespInfo;
import com.zenritec.njcard.sdk.response.CashWithdrawCpuBusiRespInfo;
import com.zenritec.njcard.sdk.response.CashWithdrawDesfireBusiRespInfo;
import com.zenritec.njcard.sdk.response.ConsumeKeyBusiRespInfo;
import com.zenritec.njcard.sdk.response.CpuMac2BusiRespInfo;
import com.zenritec.njcard.sdk.response.DesfireRechargeBusiRespInfo;
import com.zenritec.njcard.sdk.response.GetWriteMacBusiRespInfo;
import com.zenritec.njcard.sdk.response.KeyApplyBusiRespInfo;
import com.zenritec.njcard.sdk.response.RespInfo;
import com.zenritec.njcard.sdk.utils.AppJsonUtil;
import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;
import com.quanolia.blesevice.DeviceInfo;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 南京市民卡读卡功能类
 * 南京市民卡读卡器
 * 南京公交卡读写类
 * <p>
 * 网络回调的 msg.what: 100 成功, 101 网络连接失败, 102 其他错误
 * <p>
 * Failure codes: -2 for card command failures and missing card status, -3 for rejected or
 * malformed server replies, 0 to 6 for loss status values.
 * <p>
 * Runs card operations through nfcOperator and reports through operatorCallback or
 * nanjingCardFlushes/nanjingCardBlend. Flows share static state in CardDataCommon and
 * CardDataDesfire, so order matters: desfireConsumeKey sets CardDataCommon.oldBalance, which the
 * withdraw and recharge flows compare against.
 */
@SuppressLint("NewApi")
public class NanJingCardReader {
    protected static final String TAG = "NanJingCardReader";


    /**
     * FLAG_0 and FLAG_1 are the SF_MARK values passed to nanjingCardFlushes and nanjingCardBlend.
     * FLAG_1 is sent only when Config.TestGrayTarns is 1 or when the final balance read returns a
     * status ending in FFFF; every other flushes or blend call in this class sends FLAG_0.
     */
    private static String FLAG_0 = "0";
    private static String FLAG_1 = "1";

    /**
     * 读卡操作对象
     * 定义与南京市卡交互的对象
     */
    CardOperator nfcOperator;

    /**
     * 消费密钥类型
     * <p>
     * 1 selects the blacklist lock path in desfireConsumeKey; any other value reads balance and
     * sequence.
     */
    private int consume_Key_Type = 0; // 0 消费密钥 1 查询状态密钥；默认普通充值

    //显示当前系统时间: currentDateTime, currentDate, currentDateAddOneYear, currentDateTimes
    //圈存传给服务器的参数: onlineTransNu, keyVer, algorithmFalg, rndNumber, mac1
    String Amount;
    /**
     * Filled by cardRecharge from fixed slices of the CPU init reply: keyVer from chars 12..14 and
     * algorithmFalg from chars 14..16.
     */
    String algorithmFalg;
    /**
     * currentDate, currentDateAddOneYear, currentDateTime and currentDateTimes are written
     * together by setCurrentDateTime, so they describe one instant. recharge, cashWithdraw,
     * getBalance, readCardInfo, checkCardInfo and getCardStatus each call it first, and the whole
     * flow reuses that instant.
     */
    String currentDate;
    String currentDateAddOneYear;
    String currentDateTime;
    /**
     * Whole seconds since the epoch of the same instant; written to the card as 8 left-padded hex
     * digits in the DESFire withdraw record and in files 01 and 05.
     */
    long currentDateTimes;
    String keyVer;
    /**
     * mac1 has two sources: cardRecharge takes it from chars 24..32 of the CPU init reply, and
     * cpuCheckMac1 overwrites it with the server's value before passing it through nanJingAesEnc
     * into the debit command.
     */
    String mac1;
    /**
     * Set from the server reply in cpuCheckMac2 or from chars 8..16 of the card reply in
     * cpuCheckMac1, then joined into initDatades for the blend request; the DESFire flows and
     * cpuCheckMac2 clear it before building that text.
     */
    String mac2;
    /**
     * Chars 8..12 of whichever CPU init reply ran last, recharge or withdraw; it is copied into
     * the initDatades text sent to the server.
     */
    String onlineTransNu;

    public static final String DesFireAID = "D2760000850100"; // DesFire AID

    /**
     * Read only by the NFC branch of NanJingCardPolling, for the tag and its ID; the Bluetooth
     * branch does not touch it.
     */
    Intent mIntent;

    /**
     * This is assigned only by NanJingCardPolling, so it is null until the first poll.
     * 交易记录详情
     */
    private ArrayList<NJTransactionDetail> transactionsArrayList;
    /**
     * 错误信息
     * 定义返回的卡片错误信息
     */
    private String errorMsg;
    // CPU卡卡号变量
    private String cardNumber;
    /**
     * 卡片当前余额
     * CPU卡余额变量
     */
    private String cardBalance;

    /**
     * Cleared at the start of doPollingCard, doCheckCardCup and doReadCardCup and set true once
     * their card steps finish; the DESFire read and load flows also set it, so its meaning depends
     * on the last method run.
     */
    private boolean successed = false;

    /**
     * A single RecordsInfo is created per reader and reused across operations on that instance.
     * CPU卡交易记录变量
     */
    RecordsInfo mRecordsInfo = new RecordsInfo();
    /**
     * Set by recharge; sent as the last field of the CPU init data and as the seventh field of the
     * DESFire recharge data in cardRecharge.
     */
    private String mPayOrderId = "";//支付订单ID
    /**
     * Set only by recharge; doReadCardDesfireRecharge compares it, ignoring case, with the 12-char
     * card number from file 15 and stops the load on a mismatch. It stays empty until recharge is
     * called.
     */
    private String mCardNo = "";//用户的卡编号
    /**
     * Set through inputDataChange by recharge and cashWithdraw; sent as the transaction type in
     * both recharge requests built by cardRecharge.
     */
    private String mTransType = "";//交易类型
    /**
     * Holds recharge's transId and is sent as the out-account in both recharge requests; the
     * withdraw flows send mInAccCode instead.
     */
    private String mOutAccCode = "";//转出账号
    /**
     * Set by cashWithdraw and sent in both the CPU and the DESFire withdraw request.
     */
    private String mInAccCode = "";//转入账号

    /**
     * 定义卡操作过程接口
     * <p>
     * Each recharge or cashWithdraw call replaces this callback. cardInfoRequest,
     * doCheckCardDesfire and cardInfoCheck report through whichever one was set last, so one must
     * be set before they run.
     */
    private NanJingCardCallback operatorCallback;

    /**
     * Main-looper handler for the card info request sent by doReadCardCup and desfireConsumeKey.
     * NET_OK passes the body to cardInfoRequest. The handlers are instance fields, so each reader
     * has its own set, but all readers share the static CardDataCommon.
     */
    private Handler handlerCardInfo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("card info NetConstants.NET_OK：" + result);
                    cardInfoRequest(result);
                    break;
                // NET_ERROR reports -1 and OTHER_ERROR -3 to whichever callback the last entry
                // method set; the handlers below use the same mapping.
                case HttpHelper.NET_ERROR:
                    ShowLog("card info NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("card info NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                // Unknown what values are dropped here and in most handlers below, so the caller's
                // callback is not called for them; only handlerBlend and handlerFlushes report a
                // failure in their default case.
                default:
                    break;
            }
        }
    };

    /**
     * Reply path of the check request sent by doCheckCardCup and doCheckCardDesfire; cardInfoCheck
     * decides from resumeType whether the card needs a repair.
     */
    private Handler handlerInfoCheck = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("check info NetConstants.NET_OK：" + result);
                    cardInfoCheck(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("check info NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("check info NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    //cpu flag
    //CPU卡修复
    //定义写卡文件的标志量
    boolean file19_ResumeFlag = false;
    /**
     * Together with file19_ResumeFlag just above, these mark CPU files whose cached copy
     * cpuCardResume patched and which still must be written. cpuCardResume and cpuInfoCheck write
     * the flagged files one per server round trip, always in the order 19, 15, 16, 17.
     */
    boolean file15_ResumeFlag = false;
    boolean file16_ResumeFlag = false;
    boolean file17_ResumeFlag = false;

    /**
     * The write command of the file in flight, without its MAC. cpuInfoCheck appends the first 8
     * chars of the server's reply and sends it, so this field must not change between
     * cpu_file_Resume and that reply.
     */
    String updateBinApdu = "";

    /**
     * Which CPU file write is in flight: 19, 15, 16 or 17, or 0 when the repair is finished or was
     * not needed. cpuInfoCheck reads it to choose the next file.
     */
    private int file_Resume_Num = 0;

    /**
     * Reply path of the write-MAC request sent by cpu_file_Resume; cpuInfoCheck performs the write
     * and moves on to the next flagged file.
     */
    private Handler handlerCpuCheck = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("cpu check NetConstants.NET_OK：" + result);
                    cpuInfoCheck(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("cpu check NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("cpu check NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    //Desfire flag
    boolean file01_ResumeFlag = false;
    /**
     * Along with file01_ResumeFlag above, these mark DESFire files patched in desfireCardResume.
     * File 05 is written after the consume-key round trip, files 01, 13 and 14 after the
     * recharge-key round trip.
     */
    boolean file05_ResumeFlag = false;
    boolean file13_ResumeFlag = false;
    boolean file14_ResumeFlag = false;
    boolean file02_App3_ResumeFlag = false;

    /**
     * Reply path of the recharge-key request from desfireCardResume_RechargeKey;
     * desfireInfoCheckRechargeKey finishes authentication and writes files 01, 13 and 14.
     */
    private Handler handlerDesfireInfoCheckRechargeKey = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("desfire recharge check NetConstants.NET_OK：" + result);
                    desfireInfoCheckRechargeKey(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("desfire recharge check NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("desfire recharge check NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply path of the key request for the blacklist repair in desfireCardResume;
     * desfireInfoCheckConsumeKey writes file 05 and then hands over to the recharge-key step.
     */
    private Handler handlerDesfireInfoCheckConsumeKey = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("desfire info check NetConstants.NET_OK：" + result);
                    desfireInfoCheckConsumeKey(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("desfire info check NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("desfire info check NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This starts empty, not null, so it can be compared before the server has supplied a value.
     * 查询卡片信息
     */
    String mCheckFlag = "";
    /**
     * Reply path of the CPU withdraw request sent by cashWithdraw; cpuCheckMac1 uses the returned
     * mac1 to complete the card write.
     */
    private Handler handlerCashWithdrawCpu = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("cpu cash NetConstants.NET_OK：" + result);
                    cpuCheckMac1(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("cpu cash NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("cpu cash NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply path of the CPU recharge request sent by cardRecharge; cpuCheckMac2 sends the returned
     * mac2 to the card.
     */
    private Handler handlerRecharge = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("recharge NetConstants.NET_OK：" + result);
                    cpuCheckMac2(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("recharge NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("recharge NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last step of every path that calls nanjingCardBlend. Every message, including an unknown
     * what, ends in exactly one callback, so the caller always learns the outcome of the recharge
     * or withdraw.
     */
    private Handler handlerBlend = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("blend NetConstants.NET_OK：" + result);
                    operatorCallback.onSuccess("充值或取现操作成功！");
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("blend NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("充值或取现操作失败！"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("blend NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("充值或取现操作失败！"));
                    break;
                default:
                    operatorCallback.onFail(-3, new Exception("充值或取现操作失败！"));
                    break;
            }
        }
    };

    /**
     * Reply path of the DESFire recharge request from cardRecharge; ceshiTest_rechargeDesfire then
     * performs the load on the card.
     */
    private Handler handlerDesfireRecharge = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("desfire recharge NetConstants.NET_OK：" + result);
                    ceshiTest_rechargeDesfire(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("desfire recharge NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("desfire recharge NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply path of the status request sent by getCardStatus; cardStatus maps the returned
     * lossStatus to a callback.
     */
    private Handler handlerCardStatus = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("status NetConstants.NET_OK：" + result);
                    cardStatus(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("status NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("status NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes a status reply to cardStatusRecharge, which starts cardRecharge only for a card whose
     * lossStatus is 0.
     */
    private Handler handlerCardStatusRecharge = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("card recharge NetConstants.NET_OK：" + result);
                    cardStatusRecharge(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("card recharge NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("card recharge NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply path of the withdraw request sent by getDesfireConsumeKey(1); desfireCashWithdraw
     * performs the debit on the card.
     */
    private Handler handlerDesfireCashWithdraw = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("handlerDesfireCashWithdraw NetConstants.NET_OK：" + result);
                    desfireCashWithdraw(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("handlerDesfireCashWithdraw NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("handlerDesfireCashWithdraw NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply path of the consume-key request sent by getDesfireConsumeKey with any type other than
     * 1; desfireConsumeKey then locks the card or reads its balance, depending on
     * consume_Key_Type.
     */
    private Handler handlerDesfireConsumeKey = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("handlerDesfireConsumeKey NetConstants.NET_OK：" + result);
                    desfireConsumeKey(result);
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("handlerDesfireConsumeKey NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("handlerDesfireConsumeKey NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Result of nanjingCardFlushes. A successful reply still goes to onFail, with code 10, because
     * flushes is only requested after the card step of a recharge or withdraw failed or was cut
     * short; unknown codes also fail.
     */
    private Handler handlerFlushes = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case HttpHelper.NET_OK:
                    ShowLog("handlerFlushes NetConstants.NET_OK：" + result);
                    operatorCallback.onFail(10, new Exception("充值或取现操作失败，冲正成功！"));
                    break;
                case HttpHelper.NET_ERROR:
                    ShowLog("handlerFlushes NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case HttpHelper.OTHER_ERROR:
                    ShowLog("handlerFlushes NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    operatorCallback.onFail(-3, new Exception("返回失败"));
                    break;
            }
        }
    };


    /**
     * 构造函数
     *
     * @param intent 含NFC标签的intent
     */
    public NanJingCardReader(Intent intent) {
        // Only the NFC branch of NanJingCardPolling reads this intent; construction sends nothing
        // to the card.
        this.mIntent = intent;
    }

    /**
     * 寻卡并识别卡类型
     */
    public boolean NanJingCardPolling() {
        LogUtil.d("NanJingCardReader:NanJingCardReader start...0");
        // Config.bluetoothFlag picks the transport both here and in doPollingCard, which then
        // builds nfcOperator from Config.bluetoothService instead of the IsoDep handle.
        if (Config.bluetoothFlag) {//使用蓝牙
            if (Config.bluetoothService == null)
            {
                LogUtil.d("NanJingCardReader:01");
                return false;
            }
            try {
                LogUtil.d("NanJingCardReader:1");
                // A connection is made only when the service reports none; a missing
                // Config.deviceInfo or a non-zero connect result returns false before any card
                // command, leaving nfcOperator as it was.
                if (!Config.bluetoothService.queryBluetoothState()) {
                    DeviceInfo info = Config.deviceInfo;
                    LogUtil.d("NanJingCardReader:" + info);
                    if (info == null)
                    {return false;}
                    int ret = Config.bluetoothService.connectBluetoothDevice(info);
                    if (ret != 0) {//蓝牙连接失败
                        return false;
                    }
                }

                LogUtil.d("NanJingCardReader:NanJingCardReader start...1");
                // A new list on each poll stops getTransactionsArrayList from returning records of
                // a previously polled card until a read fills it.
                transactionsArrayList = new ArrayList();//历史记录列表
                doPollingCard();
            } catch (Exception e) {
                // Exceptions from the Bluetooth link are only printed, not reported; the poll
                // then reports failure.
                e.printStackTrace();
            }
            // doPollingCard sets successed itself, so the return value tells whether a card
            // application answered, not only whether the link is up.
            return isSuccessed();
        }
        Tag tag = mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The tag ID becomes the static CARD_UID in hex; later key, repair and withdraw requests
        // send it to the server.
        CardDataCommon.CARD_UID = DataChange.bytesToHexString(mIntent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
        LogUtil.d("CardDataCommon.CARD_UID:" + CardDataCommon.CARD_UID);
        // IsoDep.get returns null for a tag without IsoDep support; the handle is only stored here
        // and wrapped in a CardOperator by doPollingCard.
        card = IsoDep.get(tag);
        transactionsArrayList = new ArrayList();//历史记录列表
        doPollingCard();
        return isSuccessed();
    }

    /**
     * 卡片识别结果
     */
    public boolean isSuccessed() {
        return successed;
    }

    protected void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    private void ShowLog(String msg) {
        LogUtil.d(TAG, (msg));
    }

    /**
     * A response counts as success when its last four hex chars are 9000, 9100 or 91AF. endsWith
     * is case-sensitive, so the status must come back in uppercase, and a null response throws
     * NullPointerException.
     */
    private boolean isSwSucc(String sw) {
        return (sw.endsWith("9000") || sw.endsWith("9100") || sw.endsWith("91AF"));
    }

    /**
     * Set only by the NFC branch of NanJingCardPolling and stays null on the Bluetooth path, where
     * CardOperator gets Config.bluetoothService instead.
     */
    IsoDep card;
    /**
     * Transaction code joined into the blend data; only cpuCheckMac1 fills it from the card reply,
     * and every other path clears it before building that data.
     */
    String TAC = "";
    /**
     * Initial vector passed to des3EncodeCBC for both MACs of the DESFire load and for the second
     * MAC of the DESFire withdraw.
     */
    byte[] IV_V = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 识别卡类型
     */

    public void doPollingCard() {
        // CARD_TYPE is static and cleared first, so a failed detection leaves 0: neither 1
        // (DESFire) nor 2 (CPU), and each entry method then runs its else branch.
        CardDataCommon.CARD_TYPE = 0;
        LogUtil.d("NanJingCardReader:doPollingCard start...0");
        try {
            successed = false;

            // A new CardOperator is built on each poll, replacing the one used for the previous
            // card, so later flows send to the card just detected.
            if (Config.bluetoothFlag) {
                LogUtil.d("NanJingCardReader:doPollingCard bluetooth");
                this.nfcOperator = new CardOperator(Config.bluetoothService);
            } else {
                this.nfcOperator = new CardOperator(this.card);
                LogUtil.d("NanJingCardReader:doPollingCard NFC");
            }

            ShowLog("开始识别卡片类型");
            // The same select APDU is sent twice; only Config.desfireOldFlag differs, 1 on the
            // first try and 0 on the second. The flag keeps the value of the try that answered,
            // and later commands run with it.
            Config.desfireOldFlag = 1;//先按新DESFIRE卡选择
            String selectDESFireCardResult = this.nfcOperator.sendApdu("905a00000301000000");
            if (isSwSucc(selectDESFireCardResult)) {
                CardDataCommon.CARD_TYPE = 1;
                successed = true;
            } else {
                errorMsg = "选择New DESFIRE卡失败";
                Config.desfireOldFlag = 0;//再按旧DESFIRE卡选择
                selectDESFireCardResult = this.nfcOperator.sendApdu("905a00000301000000");
                if (isSwSucc(selectDESFireCardResult)) {
                    CardDataCommon.CARD_TYPE = 1;
                    successed = true;
                } else {
                    errorMsg = "选择 DESFIRE卡失败";
                    // The CPU application select is tried only after both DESFire tries failed;
                    // success sets CARD_TYPE to 2.
                    String selectCpuCardResult = this.nfcOperator.sendApdu("00A4040008A00000063201010500");
                    if (isSwSucc(selectCpuCardResult)) {
                        LogUtil.d("选择cpu成功");
                        CardDataCommon.CARD_TYPE = 2;
                        successed = true;
                    } else {
                        errorMsg = "选择卡失败";
                    }
                }
            }
        } catch (Exception e) {
            // An exception leaves successed false and errorMsg holding the message; CARD_TYPE is
            // set only after a select succeeds, so it stays 0 here.
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        }

    }

    //随机数
    String rndNumber;

    /**
     * 银联卡检查：读取卡片文件后提交校验请求，失败时回调 onFail
     */
    public void doCheckCardCup() {
        // Cleared first because the finally block chooses between the check request and onFail(-1)
        // from this flag alone.
        successed = false;
        try {
            String apdu1 = "00A4040008A00000063201010500";
            String resp1 = nfcOperator.sendApdu(apdu1);
            // Each early return leaves successed false, so the finally block reports onFail(-1)
            // and no request is sent.
            if (!isSwSucc(resp1)) {
                errorMsg = "SELECT CPU CARD, CHECK CARD 失败";
                return;
            }
            /*
             * 选择公共信息文件MF下的ID15
             */
            String apdu15 = "00B095001E";
            String resp15 = nfcOperator.sendApdu(apdu15);
            // The length test rejects a bare status word, but substring(21, 40) below needs at
            // least 40 chars; a shorter reply throws into the catch and also ends in onFail(-1).
            if (!isSwSucc(resp15) || resp15.length() < 10) {
                errorMsg = "00B095001E失败";
                return;
            }

            // Dropping the last four chars removes the status word, so the cached file holds only
            // data; the same is done for files 16, 17 and 19.
            CardDataCpu.FID15_COMMON = resp15.substring(0, resp15.length() - 4);
            cardNumber = resp15.substring(21, 40);
			/*
			 * 选择MF下的ID16文件，
			 */
            String apdu16 = "00B0960037";
            String resp16 = nfcOperator.sendApdu(apdu16);
            if (!isSwSucc(resp16) || resp16.length() < 10) {
                errorMsg = "00B0960037失败";
                return;
            }

            CardDataCpu.FID16_BASIC_INFO = resp16.substring(0, resp16.length() - 4);
			/*
			 * 选择MF下的ID17文件，
			 */
            String apdu17 = "00B097003C";
            String resp17 = nfcOperator.sendApdu(apdu17);
            // Files 17 and 19 are checked only by status; a reply shorter than the offsets read
            // later makes substring throw into the catch.
            if (!isSwSucc(resp17)) {
                errorMsg = "00B097003C失败";
                return;
            }

            CardDataCpu.FID17_MANAGE_INFO = resp17.substring(0, resp17.length() - 4);
			/*
			 * 选择MF下的ID19文件，
			 */
            String apdu19 = "00B0990040";
            String resp19 = nfcOperator.sendApdu(apdu19);
            if (!isSwSucc(resp19)) {
                errorMsg = "00B0990040失败";
                return;
            }

            CardDataCpu.FID19_MANAGE = resp19.substring(0, resp19.length() - 4);
        /*外数据统一赋值（银行卡）*/
            CardDataCommon.ValidDate = CardDataCpu.FID15_COMMON.substring(48, 56);
            LogUtil.d("CardDataCommon.ValidDate:" + CardDataCommon.ValidDate);

            // ValidDate, set just above, and expirationDate both come from chars 48..56 of file
            // 15, so they hold the same text; cityCode is chars 12..16 of file 17 and aliasCode
            // chars 21..40 of file 15.
            CardDataCommon.cityCode = CardDataCpu.FID17_MANAGE_INFO.substring(12, 16);
            CardDataCommon.aliasCode = CardDataCpu.FID15_COMMON.substring(21, 40);
            CardDataCommon.expirationDate = CardDataCpu.FID15_COMMON.substring(48, 56);
            // psgnCode is built in three steps: file 19 chars 8..16 are read as hex and printed in
            // decimal, left-padded to 8 digits, then prefixed with chars 5..8 of file 19 and
            // 50000. For hex 000004D2 and prefix ABC: 1234, then 00001234, then ABC5000000001234.
            CardDataCommon.psgnCode = String.valueOf(Integer.parseInt(CardDataCpu.FID19_MANAGE.substring(8, 16), 16));//卡号序列（计算出）
            String old = CardDataCommon.psgnCode;
            // The padding takes 8 minus the value's length of zeros; a decimal value longer than 8
            // digits gives a negative end index and throws, and hex above 7FFFFFFF already fails
            // in parseInt.
            CardDataCommon.psgnCode = "00000000".substring(0, 8 - old.length()) + old;
            CardDataCommon.psgnCode = CardDataCpu.FID19_MANAGE.substring(5, 8) + "50000" + CardDataCommon.psgnCode;
            CardDataCommon.cardCheckCode = CardDataCpu.FID19_MANAGE.substring(16, 24);
            // CPU reads set cardType to 5, DESFire reads set 4.
            CardDataCommon.cardType = "5";

            successed = true;
        } catch (Exception e) {
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        } finally {
            // The finally block also runs after the early returns above: with successed true it
            // builds and sends the check request, otherwise it reports onFail(-1).
            if (successed) {
                String SWGX, ICTYPE, BCNUM, BCSEQ, CARDNO, C4, C5, C6, CNTXNSEQ;
                // These offsets need file 19 to reach 84 chars and file 16 110 chars; a shorter
                // cached file throws here, inside finally, and the exception leaves the method
                // with no callback.
                ICTYPE = CardDataCpu.FID19_MANAGE.substring(78, 80);
                BCNUM = CardDataCpu.FID19_MANAGE.substring(80, 84);
                BCSEQ = CardDataCpu.FID15_COMMON.substring(18, 20);
                CARDNO = CardDataCpu.FID15_COMMON.substring(40, 48);
                SWGX = CardDataCpu.FID15_COMMON.substring(48, 56);
                C4 = CardDataCpu.FID16_BASIC_INFO.substring(4, 44);
                C5 = CardDataCpu.FID16_BASIC_INFO.substring(44, 108);
                C6 = CardDataCpu.FID16_BASIC_INFO.substring(108, 110);
                CNTXNSEQ = CardDataCpu.FID17_MANAGE_INFO.substring(16, 20);

                // mCheckFlag 00000001 sends only SWGX with NULL placeholders; any other flag sends
                // nine fields taken from files 19, 15, 16 and 17.
                if (mCheckFlag.equalsIgnoreCase("00000001")) {
                    CardDataCommon.initDatades = "NULL|NULL|NULL|NULL|" + SWGX + "|NULL|NULL|NULL|NULL";
                } else {
                    CardDataCommon.initDatades = ICTYPE + "|" + BCNUM + "|" + BCSEQ + "|" + CARDNO + "|" + SWGX + "|" + C4 + "|" + C5 + "|" + C6 + "|" + CNTXNSEQ;
                }
                LogUtil.d("NanJingCardReader", "CardDataCommon.initDatades:" + CardDataCommon.initDatades);
                // The reply arrives in handlerInfoCheck and continues in cardInfoCheck; the CPU
                // check uses service number 12 and the DESFire check 11.
                new HttpHelper(handlerInfoCheck).doRequest(AppJsonUtil.getCardInfoCheckReqInfo(12, CardDataCommon.initDatades));
            } else {
                operatorCallback.onFail(-1, new Exception("诊断异常！"));
            }
        }
    }

	// 读取CPU卡
	public void doReadCardCup() {
		successed = false;

		String cardLogicalNoAfter4Truncated = "";
		String secondSegMaxInformationBase = "";
		// Starts as 0000 and stays so when the second init command fails; that failure does not
		// abort the read.
		String cardOfTransaChecks = "0000";

		// Start time for the duration logged in the finally block; the end time is stored in
		// Config as well.
		Config.startTime_Total = System.currentTimeMillis();
		try {
			ShowLog("开始读取CPU卡片基本信息");

			// select
			String initResult = nfcOperator.sendApdu("00A4040008A000000632010105" + "00");
			if (!isSwSucc(initResult)) {
				errorMsg = "SELECT CPU CARD, READ失败";
				return;
			}

			// Get CPU Balance
			String cpuBalance = nfcOperator.sendApdu("805c000204");
			// The balance is 8 hex digits read big-endian, and the cents are built digit by digit:
			// 00003039 is 12345 and becomes 123.45, while 5 becomes 0.05. beforeBalance keeps the
			// raw hex.
			if (isSwSucc(cpuBalance) && cpuBalance.length() >= 10) {
				CardDataCommon.beforeBalance = cpuBalance.substring(0, 8);
				long dCardBalance = Integer.parseInt(cpuBalance.substring(0, 8), 16);
				cardBalance = String.valueOf(dCardBalance / 100 + "." + (dCardBalance % 100) / 10 + (dCardBalance % 100) % 10);
			} else {
				errorMsg = "805c000204" + "失败";
				return;
			}

			// GetCPU Card SerialNo
			// 00B095001E
			String cpuCardResult = nfcOperator.sendApdu("00B095001E");
			if (isSwSucc(cpuCardResult) && cpuCardResult.length() >= 10) {
				CardDataCpu.FID15_COMMON = cpuCardResult.substring(0, cpuCardResult.length() - 4);
				// 截取字符串的位置很重要，短点影响不大，但是超出字符串实际长度，会抛出异常。
				cardNumber = cpuCardResult.substring(21, 40);
			} else {
				errorMsg = "00B095001E" + "失败";
				return;
			}

			// 00B0960037
			String cpuCardResult2 = nfcOperator.sendApdu("00B0960037");
			// File 16 is only status-checked in this read; its data is not cached here, while
			// doCheckCardCup caches it.
			if (!(isSwSucc(cpuCardResult2) && cpuCardResult2.length() >= 10)) {
				errorMsg = "00B0960037" + "失败";
				return;
			}

			// 00B097003C, 城市代码从此处截取
			String cpuCardResult3 = nfcOperator.sendApdu("00B097003C");
			if (isSwSucc(cpuCardResult3)) {
				CardDataCpu.FID17_MANAGE_INFO = cpuCardResult3.substring(0, cpuCardResult3.length() - 4);
			} else {
				errorMsg = "00B097003C" + "失败";
				return;
			}

			// 00B0990040
			String cpuCardResult4 = nfcOperator.sendApdu("00B0990040");

			if (isSwSucc(cpuCardResult4)) {
				CardDataCpu.FID19_MANAGE = cpuCardResult4.substring(0, cpuCardResult4.length() - 4);
			} else {
				errorMsg = "00B0990040" + "失败";
				return;
			}

			// A local list filled below and then handed to the shared mRecordsInfo.
			List<RecordInfo> mRecordsList = new ArrayList<RecordInfo>();

			// Read transaction records 00B20xC417 (x=1..9)
			mRecordsList.removeAll(mRecordsList);

			// Reads records 1 through 9; the hex index builds commands 00B201C417 through
			// 00B209C417.
			for (int index = 1; index < 10; index++) {
				String cpuOrderNo = "00B20" + Integer.toHexString(index) + "C417";
				String recordResult = nfcOperator.sendApdu(cpuOrderNo);
				// A failed record read aborts the whole read, even after earlier records; a record
				// of another type ends the loop but keeps those before it.
				if (isSwSucc(recordResult)) {
					RecordInfo recordsInfo = new RecordInfo();
					String datastr_type = recordResult.substring(18, 20);
					recordsInfo.setRecordsType(datastr_type);
					// The time is cut from chars 32..46 as text and laid out as YYYY-MM-DD
					// hh:mm:ss, with no parsing or time-zone change.
					String datastr_time = recordResult.substring(32, 36) + "-" + recordResult.substring(36, 38) + "-"
							+ recordResult.substring(38, 40) + " " + recordResult.substring(40, 42) + ":" + recordResult.substring(42, 44) + ":"
							+ recordResult.substring(44, 46);
					recordsInfo.setRecordsTime(datastr_time);
					// Chars 10..18 are the amount in hex, formatted like the balance: 000001F4 is
					// 500 and becomes 5.00.
					long balance_temp = Integer.parseInt(recordResult.substring(10, 18), 16);
					recordsInfo.setRecordsValue(balance_temp / 100 + "." + (balance_temp % 100) / 10 + (balance_temp % 100) % 10);
					// 只收集02、09、06类型的记录，遇到其他类型即停止
					if ("02".equals(datastr_type) || "09".equals(datastr_type) || "06".equals(datastr_type)) {
						mRecordsList.add(recordsInfo);
					} else {
						break;
					}
				} else {
					errorMsg = "读交易记录失败";
					return;
				}
			}
			// 交易记录
			mRecordsInfo.setRecordsInfos(mRecordsList);

			// getTransactionSerialNo
			String returnStr = nfcOperator.sendApdu("805000020B0100000001355009076571");
			// From this reply chars 0..8 become a decimal serial-number string and chars 8..12 the
			// first field of initDatades.
			if (isSwSucc(returnStr)) {
				secondSegMaxInformationBase = returnStr.substring(0, 8);
				long serialNo = Integer.parseInt(secondSegMaxInformationBase, 16);
				secondSegMaxInformationBase = serialNo + "";
				cardLogicalNoAfter4Truncated = returnStr.substring(8, 12);
			} else {
				errorMsg = "805000020B0100000001355009076571" + "失败";
				return;
			}

			// select
			String reselectResult = nfcOperator.sendApdu("00A4040008A000000632010105" + "00");
			// The application is selected again before the second init command; a failure of this
			// select aborts the read, while a failure of the command after it does not.
			if (!isSwSucc(reselectResult)) {
				errorMsg = "SELECT CPU CARD 失败";
				return;
			}

			String transaChecksResult = nfcOperator.sendApdu("805001020B01000000013550090765710f");
			if (isSwSucc(transaChecksResult)) {
				cardOfTransaChecks = transaChecksResult.substring(8, 12);
			} else {
				cardOfTransaChecks = "0000";
			}

			// Same field derivation as doCheckCardCup: ValidDate and expirationDate from file 15
			// chars 48..56, cityCode from file 17, aliasCode from file 15 chars 21..40.
			CardDataCommon.ValidDate = CardDataCpu.FID15_COMMON.substring(48, 56);
			LogUtil.d("CardDataCommon.ValidDate:" + CardDataCommon.ValidDate);
			CardDataCommon.cityCode = CardDataCpu.FID17_MANAGE_INFO.substring(12, 16);
			CardDataCommon.aliasCode = CardDataCpu.FID15_COMMON.substring(21, 40);
			CardDataCommon.expirationDate = CardDataCpu.FID15_COMMON.substring(48, 56);
			CardDataCommon.psgnCode = "" + Integer.parseInt(CardDataCpu.FID19_MANAGE.substring(8, 16), 16);
			// 十进制编号左补零至8位
			String psgnCodePadded = "00000000".substring(0, 8 - CardDataCommon.psgnCode.length()) + CardDataCommon.psgnCode;
			CardDataCommon.psgnCode = CardDataCpu.FID19_MANAGE.substring(5, 8) + "50000" + psgnCodePadded;
			CardDataCommon.cardCheckCode = CardDataCpu.FID19_MANAGE.substring(16, 24);
			CardDataCommon.cardType = "5";
			successed = true;

		} catch (Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";

		} finally {
			// The finally block runs after every early return: it logs the duration, calls
			// closeChannel, then either falls back to DESFire or sends the card info request.
			Config.endTime_Total = System.currentTimeMillis();
			LogUtil.i("NanJingCardReader", "读卡全部运行时间：" + (Config.endTime_Total - Config.startTime_Total) + "ms");
			nfcOperator.closeChannel();
			if (!successed) {
				LogUtil.e("按cpu卡类型读取失败, 切换类型");
				// A failed CPU read is retried as a DESFire card: if the DESFire select answers,
				// getDesfireConsumeKey(0) reads the files and the balance; otherwise onFail(-1) is
				// reported.
				if (isSwSucc(nfcOperator.sendApdu("905a00000301000000"))) {
					LogUtil.d("选择desfire卡成功");
					getDesfireConsumeKey(0);
				} else {
					operatorCallback.onFail(-1, new Exception("读卡失败,请重新读卡"));
				}
			} else {
				// initDatades holds three '|'-separated fields, for example 1A2B|0000|42; the
				// reply goes through handlerCardInfo to cardInfoRequest.
				CardDataCommon.initDatades = cardLogicalNoAfter4Truncated + "|" + cardOfTransaChecks + "|" + secondSegMaxInformationBase;
				HttpHelper http = new HttpHelper(handlerCardInfo);
				String jsonStr = AppJsonUtil.getCardInfoReqInfo(9, CardDataCommon.initDatades);
				http.doRequest(jsonStr);
			}
		}
	}

	public void cardInfoRequest (String businessData) {
		Gson gson = new Gson();
			
		// A malformed body makes fromJson throw; nothing here catches it, so it propagates out of
		// the handler's handleMessage.
		RespInfo<CardStatusBusiRespInfo> respInfo = gson.fromJson(businessData, new TypeToken<RespInfo<CardStatusBusiRespInfo>>(){}.getType());
		if (respInfo == null || respInfo.getBusiness() == null) {
			operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
			return;
		}
		
		// Both statuses must be present before either is copied into CardDataCommon.
		if ((respInfo.getBusiness().getCardStatus() == null) || (respInfo.getBusiness().getLossStatus() == null)) {
			operatorCallback.onFail(-2, new Exception("卡状态为空！"));
			return;
		}
		
		CardDataCommon.cardStatus = respInfo.getBusiness().getCardStatus();
		CardDataCommon.lossStatus = respInfo.getBusiness().getLossStatus();

		// lossStatus 1 reports code 0 for both card types; 0 is the only value that reports
		// success.
		if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
			if (CardDataCommon.CARD_TYPE == 2) {
				operatorCallback.onFail(0, new Exception("黑名单卡！"));
			}
			else {
				operatorCallback.onFail(0, new Exception("黑名单卡！"));
			}
		} else {
			// Values 2 to 5 fail with codes of the same number; anything else, including an empty
			// string, fails with 6. Comparisons ignore case.
			if (CardDataCommon.lossStatus.equalsIgnoreCase("0"))
			{
				operatorCallback.onSuccess("获取余额成功！");
			}
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) operatorCallback.onFail(1, new Exception("卡丢失！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("2")) operatorCallback.onFail(2, new Exception("卡换卡！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("3")) operatorCallback.onFail(3, new Exception("卡转值！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("4")) operatorCallback.onFail(4, new Exception("卡片升级！"));
			else if (CardDataCommon.lossStatus.equalsIgnoreCase("5")) operatorCallback.onFail(5,  new Exception("卡冻结！"));
			else  operatorCallback.onFail(6,  new Exception("未知卡状态！"));
		}
		
	}
	
	@SuppressLint("SimpleDateFormat")
	
	
	public void recharge(String transType, String transId, String cardNo, String amount, String partnerSeq, NanJingCardCallback rechargeCallback) {
		// The callback is replaced here, and every later handler and step of this flow reports to
		// it.
		operatorCallback = rechargeCallback;

		
		this.mPayOrderId = partnerSeq;
		this.mCardNo = cardNo;
		this.mOutAccCode = transId;
		inputDataChange(transType);
		setCurrentDateTime();
		
		// amount is parsed as a decimal int before any card command; a non-numeric amount throws
		// NumberFormatException out of this method. Later steps byte-swap the stored value, so
		// E8030000 reads back as 000003E8, which is 1000.
		CardDataCommon.rechargeValue = DataChange.nanJingInt2String8LSB(Integer.parseInt(amount));
		
		// CARD_TYPE 1 first reads and verifies the DESFire files in doReadCardDesfireRecharge,
		// which ends in cardRecharge; any other value calls cardRecharge directly, which then runs
		// its CPU branch.
		if (CardDataCommon.CARD_TYPE == 1) {
			//Desfire卡充值
			doReadCardDesfireRecharge();
		} else {
			//充值
			cardRecharge();
		}
	}
	
	private void inputDataChange(String transType) {
		mTransType = transType;	
	}
	
	public void cashWithdraw(String transType, String inAccCode, String amount, NanJingCardCallback cashWithdrawCallback) {
		operatorCallback = cashWithdrawCallback;
		
		this.mInAccCode = inAccCode;
		inputDataChange(transType);
		setCurrentDateTime();
		
		CardDataCommon.rechargeValue = DataChange.nanJingInt2String8LSB(Integer.parseInt(amount));
		
		// The DESFire withdraw reads the card and sends its request through
		// getDesfireConsumeKey(1); the CPU withdraw runs the card init here and sends its own
		// request.
		if (CardDataCommon.CARD_TYPE == 1) {
			//获取消费密钥
			getDesfireConsumeKey(1);
		} else {
			
			//取现

			String rechargeValue = CardDataCommon.rechargeValue;

			// Swaps the four bytes of the stored amount to big-endian: E8030000 becomes 000003E8,
			// so oTnxAmount becomes 1000.
			rechargeValue = rechargeValue.substring(6, 8) + rechargeValue.substring(4, 6) + rechargeValue.substring(2, 4) + rechargeValue.substring(0, 2);
			String oTnxAmount = "" + Integer.parseInt(rechargeValue, 16);

			ShowLog("开始选择CPU卡片");
			String szSelCmd2 = "00A4040008A00000063201010500";
			String szSelRsp2 = nfcOperator.sendApdu(szSelCmd2);
			if (!isSwSucc(szSelRsp2)) {
				this.errorMsg = "SELECT CPU CARD, SELECT CARD 失败";
				operatorCallback.onFail(-2, new Exception("转账户选择卡片失败"));
				return ;
			}

			// The init command carries the swapped amount and CardDataCommon.deviceUnicode, which
			// must be set before this call; an exception from the card or the substrings below is
			// not caught in this method.
			String cmdCashInit = "805003020B01" + rechargeValue + CardDataCommon.deviceUnicode + "0f";
			String tmpResult = nfcOperator.sendApdu(cmdCashInit);
			LogUtil.d("tmpResult:"+tmpResult);
			if (!isSwSucc(tmpResult)) {
				this.errorMsg = "取现初始化失败";
				operatorCallback.onFail(-2, new Exception("取现初始化失败"));
				return ;
			}

			// oldBalance keeps the reply's 8-hex balance as a decimal string; transAfterBalance is
			// that minus the amount, later written to the card by cpuCheckMac1.
			CardDataCommon.oldBalance = tmpResult.substring(0, 8);
			CardDataCommon.oldBalance = "" + Integer.parseInt(CardDataCommon.oldBalance, 16);
			CardDataCommon.transAfterBalance = "" + (Integer.parseInt(CardDataCommon.oldBalance, 10) - Integer.parseInt(rechargeValue, 16));
			// Left-pads to 8 chars by taking the tail of the zero string: 4000 becomes 00004000,
			// while a value longer than 8 chars throws.
			CardDataCommon.transAfterBalance = "00000000".substring(CardDataCommon.transAfterBalance.length()) + CardDataCommon.transAfterBalance;
			
			// Chars 8..12 and 22..30 of the init reply go to the server, so the reply must reach
			// at least 30 chars.
			this.onlineTransNu = tmpResult.substring(8, 12);
			this.rndNumber = tmpResult.substring(22, 30);

			// Six fields: old balance, the two reply slices, decimal amount, deviceUnicode from
			// char 8, and the full deviceUnicode.
			String sensitiveData = CardDataCommon.oldBalance + "|"  + onlineTransNu + "|" + rndNumber + "|"  + oTnxAmount + "|"   + CardDataCommon.deviceUnicode.substring(8) + "|"+CardDataCommon.deviceUnicode;
			ShowLog("敏感数据：" + sensitiveData);
			CardDataCommon.initDatades = sensitiveData;
			
			// rechargeSeq joins psgnCode with the timestamp set above; flushes later sends it with
			// currentDateTime, so both must stay unchanged until the flow ends.
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;
			
			HttpHelper hh = new HttpHelper(handlerCashWithdrawCpu);
			hh.doRequest(AppJsonUtil.getCashWithdrawCpuReqInfo(7, CardDataCommon.rechargeSeq, currentDateTime, mInAccCode, CardDataCommon.initDatades));
			
		}
		
	}

    //查询Desfire二类卡文件信息
    public void doCheckCardDesfire () {
    	
    	// szRsp is reused for every reply, and each cached file drops its last four chars, the
    	// status word.
    	String szRsp = "";

		// Any exception here, including a file too short for the substrings below, sets errorMsg
		// and is reported through onFail.
		try {
			//选择应用
	    	String szSelCmd = "905a00000301000000";
	    	// Each failed step reports onFail(-2) and returns before any request; successed plays
	    	// no part in this check.
	    	szRsp = nfcOperator.sendApdu(szSelCmd);
	    	if (!isSwSucc(szRsp)) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}

	    	//读文件01
		    String szSelCmd2 = "90BD0000070100000000000000";
		    szRsp = nfcOperator.sendApdu(szSelCmd2);
		    if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;	
			}
	    	
		    // parseFile01_Value_Loading works on the cached file, so it must run after this
		    // assignment.
		    CardDataDesfire.FILE01_VALUE_LOADING = szRsp.substring(0, szRsp.length() - 4);
		    CardDataDesfire.parseFile01_Value_Loading();
			
	    	//读文件05
	    	szSelCmd2 = "90BD0000070500000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE05_BLACKLIST = szRsp.substring(0, szRsp.length() - 4);
	    	
	    	//读文件13
	    	szSelCmd2 = "90BD0000070d00000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE13_HOLDER = szRsp.substring(0, szRsp.length() - 4);
	    	
	    	//读文件14
	    	szSelCmd2 = "90BD0000070E00000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE14_SALE = szRsp.substring(0, szRsp.length() - 4);
	    	
	    	//读文件15
	    	szSelCmd2 = "90bd0000070f00000000000000";
	    	szRsp = nfcOperator.sendApdu(szSelCmd2);
	    	if (!isSwSucc(szRsp) || szRsp.length() < 10) {
				operatorCallback.onFail(-2,  new Exception("读卡失败"));
				return ;
			}
	    	
	    	CardDataDesfire.FILE15_ISSUER = szRsp.substring(0, szRsp.length() - 4);
	    	// The card number is chars 50..62 of the raw reply, status word included, so the reply
	    	// needs at least 62 chars.
	    	cardNumber = szRsp.substring(50, 62);
	    	CardDataCommon.CARD_cardNumber = cardNumber;
	    	// aliasCode is 16 chars at 46..62 of file 15, cityCode 4 chars at 4..8, and the issuer
	    	// code 3 chars at 9..12.
	    	CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 62);
	    	CardDataCommon.cardType = "4";
	    	CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 8);//资金清算码
	    	CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 12);//发卡方编码
	    	// The DESFire psgnCode is issuer code, 40000 and the decimal serial from chars 12..20
	    	// with no padding: issuer ABC and hex 000004D2 give ABC400001234.
	    	CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000" + Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
	    	
	    	String f14_03_00 = CardDataDesfire.FILE14_SALE.substring(0, 8);
	    	String f14_05_00 = CardDataDesfire.FILE14_SALE.substring(38, 40);
	    	String f13_00_00 = CardDataDesfire.FILE13_HOLDER.substring(0, 2);
	    	String f13_01_00 = CardDataDesfire.FILE13_HOLDER.substring(2, 22);
	    	// ValidDate here is the first 8 chars of file 01; the CPU paths take it from file 15.
	    	CardDataCommon.ValidDate = CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 8);
	    	String f05_05_00 = CardDataDesfire.FILE05_BLACKLIST.substring(0, 2);

	    	if (mCheckFlag.equalsIgnoreCase("00000001"))
	    	{
	    		//只提交有效期，其余字段填NULL
	    		CardDataCommon.initDatades = "NULL|NULL|NULL|NULL|" + CardDataCommon.ValidDate + "|NULL|NULL";
	    	}
	    	else {
	    		// The normal payload has seven fields, with the sixth left empty between two bars.
	    		CardDataCommon.initDatades = f14_03_00 + "|" + f14_05_00 + "|" + f13_00_00 + "|" + f13_01_00 + "|" + CardDataCommon.ValidDate + "||" + f05_05_00;
	    	}

	    	LogUtil.d("NanJingCardReader", "desfire,CardDataCommon.initDatades:" + CardDataCommon.initDatades);

	    	HttpHelper hh = new HttpHelper(handlerInfoCheck);
	    	// Service number 11 for the DESFire check; the reply takes the same path through
	    	// handlerInfoCheck as the CPU check.
	    	hh.doRequest(AppJsonUtil.getCardInfoCheckReqInfo(11, CardDataCommon.initDatades));

		} catch (Exception e) {
			this.errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-2, new Exception(errorMsg));
		}
    	
    }

    public void cardInfoCheck(String businessData) {
    	
		Gson gson = new Gson();
		
		// Exceptions set errorMsg and are reported through onFail. A reply without a business part
		// is one such case.
		try {
			RespInfo<CardInfoCheckBusiRespInfo> respInfo = gson.fromJson(businessData, new TypeToken<RespInfo<CardInfoCheckBusiRespInfo>>(){}.getType());

			// Any result other than 10000, compared ignoring case, fails with -3 and the server's
			// description.
			if ((respInfo.getBusiness().getOperationResult() == null) || (!respInfo.getBusiness().getOperationResult().equalsIgnoreCase("10000"))) {
				operatorCallback.onFail(-3,  new Exception(respInfo.getBusiness().getOperationDes()));
				return ;
			}
			
			// resumeType 2 reports onSuccess("0") and 0 reports onSuccess("1"); 1 starts a repair
			// that ends in its own onSuccess or onFail; null or any other value fails with -3.
			String resumeType = respInfo.getBusiness().getResumeType();
			
			if (resumeType == null) {
				operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
				return ;
			} else if (resumeType.equalsIgnoreCase("2")) {
				operatorCallback.onSuccess("0");
			} else if (resumeType.equalsIgnoreCase("1")) {
				String sensitiveData = respInfo.getBusiness().getSensitiveData();
				
				if (sensitiveData == null) {
					operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
					return ;
				}
				
				// The repair follows CARD_TYPE: 2 patches CPU files, any other value patches
				// DESFire files.
				if (CardDataCommon.CARD_TYPE == 2) {
					cpuCardResume(sensitiveData);
				} else {
					desfireCardResume(sensitiveData);
				}
				
			} else if (resumeType.equalsIgnoreCase("0")) {
				operatorCallback.onSuccess("1");
			} else {
				operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
			}
			
			
		} catch (Exception e) {
			this.errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-3, new Exception(errorMsg));
		}
    	
    }
  	
  	private void cpuCardResume (String businessData) {
 
		// Flags are cleared on each call so a previous repair plan does not carry over.
		file19_ResumeFlag = false;
	  	file15_ResumeFlag = false;
	  	file16_ResumeFlag = false;
	  	file17_ResumeFlag = false;
  		
  		// Any exception in the repair, including a cached file shorter than a patch offset, is
  		// reported through onFail.
  		try {
			// The server string goes through nanJingAesEnc, and its '|'-separated result must have
			// exactly nine fields.
			String sensitiveData = DataChange.nanJingAesEnc(businessData);
			ShowLog("sensitiveData length:" + sensitiveData.length());
			String[] newSenDatas = sensitiveData.split("\\|");
			//[file19F104, file19F102, 补贴类型, 交易限额, file15F101, file15F104, file15F105, file16F102, file17数据]

			if (newSenDatas.length != 9) {
				LogUtil.d("NanJingCardReader", "CPU卡修复，SensitiveData返回不是9个字符串，服务器返回有误");
				operatorCallback.onFail(-3,  new Exception("服务器返回错误！"));
				return ;
			}

			// Each field below patches its slot only when it is non-empty, not NULL in any case,
			// and exactly as long as the slot; otherwise the card's data stays.
			String file19F104 = newSenDatas[0];
			String file19F102 = newSenDatas[1];
			String akfl = newSenDatas[2]; //补贴类型
			String trxl = newSenDatas[3]; //交易限额
			String file15F101 = newSenDatas[4];
			String file15F104 = newSenDatas[5];
			String file15F105 = newSenDatas[6];
			String file16F102 = newSenDatas[7];
			String file17_FID0_Data = newSenDatas[8];
			
			//修复19
			if (!file19F104.isEmpty() && !file19F104.equalsIgnoreCase("NULL") && (file19F104.length() == 2)) {
				file19_ResumeFlag = true;
				// Splices 2 chars at 78..80 of file 19, the slot doCheckCardCup sends as ICTYPE;
				// AB replaces just those chars and the length is unchanged.
				CardDataCpu.FID19_MANAGE = CardDataCpu.FID19_MANAGE.substring(0, 78) + file19F104 +CardDataCpu.FID19_MANAGE.substring(80);
			}
			if (!file19F102.isEmpty() && !file19F102.equalsIgnoreCase("NULL") && (file19F102.length() == 4)) {
				file19_ResumeFlag = true;
				// 4 chars at 80..84 of file 19, the slot sent as BCNUM in the check request.
				CardDataCpu.FID19_MANAGE = CardDataCpu.FID19_MANAGE.substring(0, 80) + file19F102 +CardDataCpu.FID19_MANAGE.substring(84);
			}
			
			//修复17
			if (!file17_FID0_Data.isEmpty() && !file17_FID0_Data.equalsIgnoreCase("NULL") && (file17_FID0_Data.length() == 4)) {
				file17_ResumeFlag = true;
				// Overwrites chars 16..20 of file 17, the slot sent as CNTXNSEQ in the check
				// request.
				CardDataCpu.FID17_MANAGE_INFO = CardDataCpu.FID17_MANAGE_INFO.substring(0, 16) + file17_FID0_Data +CardDataCpu.FID17_MANAGE_INFO.substring(20);
			}
			
			//修复15
			if (!akfl.isEmpty() && !akfl.equalsIgnoreCase("NULL") && (akfl.length() == 2)) {
				file15_ResumeFlag = true;
				// akfl replaces 18..20 of file 15, sent as BCSEQ; trxl below replaces 40..48, sent
				// as CARDNO.
				CardDataCpu.FID15_COMMON = CardDataCpu.FID15_COMMON.substring(0, 18) + akfl +CardDataCpu.FID15_COMMON.substring(20);
			}
			if (!trxl.isEmpty() && !trxl.equalsIgnoreCase("NULL") && (trxl.length() == 8)) {
				file15_ResumeFlag = true;
				CardDataCpu.FID15_COMMON = CardDataCpu.FID15_COMMON.substring(0, 40) + trxl +CardDataCpu.FID15_COMMON.substring(48);
			}
			
			if (!file15F101.isEmpty() && !file15F101.equalsIgnoreCase("NULL") && (file15F101.length() == 8)) {
				file15_ResumeFlag = true;
				// file15F101 replaces 48..56 of file 15, the slot ValidDate and expirationDate
				// come from.
				CardDataCpu.FID15_COMMON = CardDataCpu.FID15_COMMON.substring(0, 48) + file15F101 +CardDataCpu.FID15_COMMON.substring(56);
			}
			
			//修复16
			if (!file15F104.isEmpty() && !file15F104.equalsIgnoreCase("NULL") && (file15F104.length() == 40)) {
				file16_ResumeFlag = true;
				// Despite their names, file15F104 and file15F105 patch file 16, at 4..44 and
				// 44..108, the C4 and C5 slots; file16F102 takes the C6 slot at 108..110.
				CardDataCpu.FID16_BASIC_INFO = CardDataCpu.FID16_BASIC_INFO.substring(0, 4) + file15F104 +CardDataCpu.FID16_BASIC_INFO.substring(44);
			}
			if (!file15F105.isEmpty() && !file15F105.equalsIgnoreCase("NULL") && (file15F105.length() == 64)) {
				file16_ResumeFlag = true;
				CardDataCpu.FID16_BASIC_INFO = CardDataCpu.FID16_BASIC_INFO.substring(0, 44) + file15F105 +CardDataCpu.FID16_BASIC_INFO.substring(108);
			}
			if (!file16F102.isEmpty() && !file16F102.equalsIgnoreCase("NULL") && (file16F102.length() == 2)) {
				file16_ResumeFlag = true;
				CardDataCpu.FID16_BASIC_INFO = CardDataCpu.FID16_BASIC_INFO.substring(0, 108) + file16F102 +CardDataCpu.FID16_BASIC_INFO.substring(110);
			}
	
			
    		// Only the first flagged file is written here, in the order 19, 15, 16, 17;
    		// cpuInfoCheck continues with the rest.
    		if (file19_ResumeFlag) {
    			file_Resume_Num = 19;
    			// Each write sends a fixed header plus the first 84, 56, 110 or 20 chars of the
    			// patched file; the MAC is appended when the server reply comes back.
    			updateBinApdu = "04D699002E" + CardDataCpu.FID19_MANAGE.substring(0, 84);
    			cpu_file_Resume(this.updateBinApdu);
    		} else if (file15_ResumeFlag) {
    			file_Resume_Num = 15;
    			updateBinApdu = "04D6950020" + CardDataCpu.FID15_COMMON.substring(0, 56);
    			cpu_file_Resume(this.updateBinApdu);
    		} else if (file16_ResumeFlag) {
    			file_Resume_Num = 16;
    			updateBinApdu = "04D696003B" + CardDataCpu.FID16_BASIC_INFO.substring(0, 110);
    			cpu_file_Resume(this.updateBinApdu);
    		} else if (file17_ResumeFlag) {
    			file_Resume_Num = 17;
    			updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
    			cpu_file_Resume(this.updateBinApdu);
    		} else {
    			//无需修复
    			file_Resume_Num = 0;
    			// Nothing needed patching; reported as onSuccess("0"), like resumeType 2.
    			operatorCallback.onSuccess("0");
    			return ;
    		}
    			
		} catch(Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-3, new Exception(errorMsg));
			
		}

  	}
  	
  	private void cpu_file_Resume (String binApdu) {
  		
  		//获取random数
  		String getRandomCmd = "0084000004";
  		// A fresh challenge is fetched for every file write; its first 8 hex chars go to the
  		// server with the write command, and the reply comes back through handlerCpuCheck.
  		String rndReturn = nfcOperator.sendApdu(getRandomCmd);
  		if (!isSwSucc(rndReturn)) {
  			operatorCallback.onFail(-2, new Exception("get cheallenge 失败！"));
			return ;
  		}
  		
  		String challengeData = rndReturn.substring(0, 8);

  		
  		//获取mac
  		HttpHelper hh = new HttpHelper(handlerCpuCheck);
	    hh.doRequest(AppJsonUtil.getWriteMacReqInfo(13, challengeData, binApdu));

  		
  	}

	public void cpuInfoCheck(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<RespInfo<GetWriteMacBusiRespInfo>>() {
			}.getType();
			RespInfo<GetWriteMacBusiRespInfo> resp = gson.fromJson(result, type);
			if (resp.getBusiness().getOperationResult() == null
					|| !resp.getBusiness().getOperationResult().equalsIgnoreCase("10000")) {
				operatorCallback.onFail(-3, new Exception(resp.getBusiness().getOperationDes()));
				return;
			}			
			String sensitiveData=resp.getBusiness().getSensitiveData();
			if (sensitiveData == null) {
				operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
				return;
			}

			String sensitiveData_decrypt=DataChange.nanJingAesEnc(sensitiveData);
			ShowLog("sensitiveData length:"+sensitiveData_decrypt.length());
			// Only the first 8 chars of the transformed reply are used, appended to updateBinApdu
			// as the MAC of the write.
			String sensitiveData_mac=sensitiveData_decrypt.substring(0, 8);
			
			// updateBinApdu must still hold the command built for this file, since the write and
			// its MAC reach the card together.
			String resume1_RetApdu = nfcOperator.sendApdu(updateBinApdu+sensitiveData_mac);
			if (!isSwSucc(resume1_RetApdu)) {
				operatorCallback.onFail(-2,
						new Exception("cpu card update data 失败！"));
				return;
			}
			
			// 0x13 equals 19, the value set for file 19. Each branch starts the next flagged file
			// in the order 19, 15, 16, 17, or reports onSuccess("1") when none remain.
			if (file_Resume_Num == 0x13) {
				if (file15_ResumeFlag) {
					file_Resume_Num = 15;
					updateBinApdu = "04D6950020" + CardDataCpu.FID15_COMMON.substring(0, 56);
					cpu_file_Resume(updateBinApdu);	
				} else if (file16_ResumeFlag) {
					file_Resume_Num = 16;
					updateBinApdu = "04D696003B" + CardDataCpu.FID16_BASIC_INFO.substring(0, 110);
					cpu_file_Resume(updateBinApdu);
				} else if (file17_ResumeFlag) {
					file_Resume_Num = 17;
					updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
					cpu_file_Resume(updateBinApdu);
				} else {
	    			// 写数据完成
					file_Resume_Num = 0;
					operatorCallback.onSuccess("1");
				}
			} else if (file_Resume_Num == 15) {
				if (file16_ResumeFlag) {
					file_Resume_Num = 16;
					updateBinApdu = "04D696003B" + CardDataCpu.FID16_BASIC_INFO.substring(0, 110);
					cpu_file_Resume(updateBinApdu);
				} else if (file17_ResumeFlag) {
					file_Resume_Num = 17;
					updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
					cpu_file_Resume(updateBinApdu);
				} else {
	    			// 写数据完成
					file_Resume_Num = 0;
					operatorCallback.onSuccess("1");
				}
			} else if (file_Resume_Num == 16) {
				if (file17_ResumeFlag) {
					file_Resume_Num = 17;
					updateBinApdu = "04D697000E" + CardDataCpu.FID17_MANAGE_INFO.substring(0, 20);
					cpu_file_Resume(updateBinApdu);
				} else {
					// 写数据完成
					file_Resume_Num = 0;
					operatorCallback.onSuccess("1");
				}
			} else if (file_Resume_Num == 17) {
    			// 写数据完成
				operatorCallback.onSuccess("1");
			} else {
				// 写数据完成
	            operatorCallback.onSuccess("1");
			}
		} catch (Exception e) {
			// Any exception sets errorMsg and is reported through onFail.
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-3, new Exception(errorMsg));
		}
	}	
	
	private void desfireCardResume(String str) {
		
		// All five flags are reset first, so only fields patched in this call are written.
		file01_ResumeFlag = false;
		file05_ResumeFlag = false;
		file13_ResumeFlag = false;
		file14_ResumeFlag = false;
		file02_App3_ResumeFlag = false;
		
		try {
		    String SensitiveDataStr = "";
		    SensitiveDataStr = DataChange.nanJingAesEnc(str);
		    ShowLog("sensitiveData length:"+SensitiveDataStr.length());
		    
		    String[] strArray = null;
	    	strArray = SensitiveDataStr.split("\\|");
	    	LogUtil.d("NanJingCardReader", "长度："+strArray.length);
	    	// Exactly seven fields are required; the empty then-branch lets the repair continue,
	    	// and any other count fails with -3.
	    	if(strArray.length == 7){}
	    	else{
	    		LogUtil.d("NanJingCardReader", "Desfire卡修复，SensitiveData返回不足7个字符，服务器返回有误!：" + "长度："+strArray.length);
	    		operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
	    		return;
	    	}

	    	String LOSS_CT_Card 	 	= "";
	    	String PURSE_STS_Card	 	= "";
	    	String HLD_CITY_CD_Card	 	= "";
	    	String HLD_IDNO_Card		= "";
	    	String CARD_BLK_VER_CT_Card	= "";
	    	String BLM_Card 		 	= "";
	    	
	    	LOSS_CT_Card = strArray[0];
	    	PURSE_STS_Card = strArray[1];
	    	HLD_CITY_CD_Card = strArray[2];
	    	HLD_IDNO_Card = strArray[3];
	    	// strArray[4] is stored into CardDataCommon.ValidDate whatever its value; it patches
	    	// file 01 only if it passes the checks below.
	    	CardDataCommon.ValidDate = strArray[4];
	    	CARD_BLK_VER_CT_Card = strArray[5];
	    	BLM_Card = strArray[6];
	    	            	
			if(!LOSS_CT_Card.isEmpty() && !LOSS_CT_Card.equalsIgnoreCase("NULL")
					&& LOSS_CT_Card.length() == 8) {
				file14_ResumeFlag = true;
				// LOSS_CT replaces the first 8 chars of file 14, the slot sent as f14_03_00;
				// PURSE_STS below replaces 38..40, sent as f14_05_00.
				CardDataDesfire.FILE14_SALE = LOSS_CT_Card + CardDataDesfire.FILE14_SALE.substring(8); // 电子钱包（前4个字节）
			}
			
			if(!PURSE_STS_Card.isEmpty() && !PURSE_STS_Card.equalsIgnoreCase("NULL")
				   	 && PURSE_STS_Card.length() == 2)	{
				file14_ResumeFlag = true;
				CardDataDesfire.FILE14_SALE = CardDataDesfire.FILE14_SALE.substring(0, 38) + PURSE_STS_Card + CardDataDesfire.FILE14_SALE.substring(40); // 电子钱包状态
			}
				
			if(!HLD_CITY_CD_Card.isEmpty() && !HLD_CITY_CD_Card.equalsIgnoreCase("NULL")
				   	 && HLD_CITY_CD_Card.length() == 2)	{
				file13_ResumeFlag = true;
				// City code replaces chars 0..2 and ID number chars 2..22 of file 13, the
				// f13_00_00 and f13_01_00 slots of the check request.
				CardDataDesfire.FILE13_HOLDER = HLD_CITY_CD_Card + CardDataDesfire.FILE13_HOLDER.substring(2); // 城市编码
			}
			
			if(!HLD_IDNO_Card.isEmpty() && !HLD_IDNO_Card.equalsIgnoreCase("NULL")
				   	 && HLD_IDNO_Card.length() == 20)	{
				file13_ResumeFlag = true;
				CardDataDesfire.FILE13_HOLDER = CardDataDesfire.FILE13_HOLDER.substring(0, 2) + HLD_IDNO_Card + CardDataDesfire.FILE13_HOLDER.substring(22); // 证件号码
			}
			
			if(!CardDataCommon.ValidDate.isEmpty() && !CardDataCommon.ValidDate.equalsIgnoreCase("NULL")
				   	 && CardDataCommon.ValidDate.length() == 8)	{
				file01_ResumeFlag = true;
				// A valid date replaces the first 8 chars of file 01, the slot ValidDate is read
				// from.
				CardDataDesfire.FILE01_VALUE_LOADING =  CardDataCommon.ValidDate + CardDataDesfire.FILE01_VALUE_LOADING.substring(8); // 有效期终止日期
			}
			
			// This is true only when BLM is a valid 2-char value that is not "NULL".
			if((CARD_BLK_VER_CT_Card.isEmpty() || CARD_BLK_VER_CT_Card.equalsIgnoreCase("NULL") || CARD_BLK_VER_CT_Card.length() != 4
					|| !BLM_Card.isEmpty()) && !BLM_Card.equalsIgnoreCase("NULL") && BLM_Card.length() == 2)	{
				file05_ResumeFlag = true;
				// The blacklist mark replaces the first 2 chars of file 05, the f05_05_00 slot.
				CardDataDesfire.FILE05_BLACKLIST = BLM_Card + CardDataDesfire.FILE05_BLACKLIST.substring(2); // 标记码
			}
			
			// The blacklist repair needs its own key round trip first; its reply continues in
			// desfireInfoCheckConsumeKey, which then calls desfireCardResume_RechargeKey. Without
			// it the recharge-key part runs directly.
			if(file05_ResumeFlag) { // 黑名单修复
				String desfireConsumeKey = nfcOperator.sendApdu("900A0000010100");
		        if(!isSwSucc(desfireConsumeKey)){
		        	operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
		        	return;
		        }
		        
				// Only the first 16 chars of the first authentication reply go to the server, with
				// CARD_UID, key type 2 and the key version from file 15 chars 22..30.
				desfireConsumeKey = desfireConsumeKey.substring(0, 16);
				String keyVersion = CardDataDesfire.FILE15_ISSUER.substring(22, 30);
				HttpHelper actionHttp  = new HttpHelper(handlerDesfireInfoCheckConsumeKey);
				actionHttp.doRequest(AppJsonUtil.getKeyApplyReqInfo(10, "2", CardDataCommon.CARD_UID, keyVersion, desfireConsumeKey));
			} else {
				desfireCardResume_RechargeKey();
			}
		} catch (Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-3, new Exception(errorMsg));
		}
	}
	
	/**
	 * 需修复 file01/file13/file14 时先做充值密钥认证并申请密钥，否则直接返回成功
	 */
	private void desfireCardResume_RechargeKey() {
		if (file01_ResumeFlag || file13_ResumeFlag || file14_ResumeFlag) {
			// Same shape as the blacklist step, with a different command and key type 0; the reply
			// is routed to desfireInfoCheckRechargeKey.
			String desfireRechargeKey = nfcOperator.sendApdu("900A0000010200");
	        if(!isSwSucc(desfireRechargeKey)){
	        	operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
	        	return;
	        }
	        
			desfireRechargeKey = desfireRechargeKey.substring(0, 16);
			String keyVersion = CardDataDesfire.FILE15_ISSUER.substring(22, 30);
			HttpHelper actionHttp  = new HttpHelper(handlerDesfireInfoCheckRechargeKey);
			actionHttp.doRequest(AppJsonUtil.getKeyApplyReqInfo(10, "0", CardDataCommon.CARD_UID, keyVersion, desfireRechargeKey));
		} else {
			// No file needed the recharge key, so onSuccess("1") is reported; this is also the end
			// of a repair that touched only file 05.
			operatorCallback.onSuccess("1");
		}
	}	
	
	public void desfireInfoCheckRechargeKey(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<RespInfo<KeyApplyBusiRespInfo>>() {
			}.getType();
			RespInfo<KeyApplyBusiRespInfo> resp = gson.fromJson(result, type);
			if (resp.getBusiness().getOperationResult() == null
					|| !resp.getBusiness().getOperationResult().equalsIgnoreCase("10000")) {
				operatorCallback.onFail(-3, new Exception(resp.getBusiness().getOperationDes()));
				return;
			} 
			String rechargeKey = resp.getBusiness().getSensitiveData();
			if (rechargeKey == null) {
				operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
				return;
			}
			String rechargeKey_decrypt = DataChange.nanJingAesEnc(rechargeKey);
			ShowLog("sensitiveData length:"+rechargeKey_decrypt.length());
			// The transformed reply must reach 65 chars: 0..32 is sent in the second
			// authentication, and 33..65 plus 33..49 form a 48-char value that is only logged
			// here.
			String desfireRechargeKey = rechargeKey_decrypt.substring(0, 32);
			String desfireRechargeKeyForReStore = rechargeKey_decrypt.substring(33, 65)+rechargeKey_decrypt.substring(33, 49);	
			String recharge_Authenticate2 = nfcOperator.sendApdu("90AF000010" + desfireRechargeKey + "00");
			if(!isSwSucc(recharge_Authenticate2)){
				operatorCallback.onFail(-2, new Exception("Authenticate2失败！"));
				return;
			}
			
			ShowLog("desfireRechargeKeytemp length:"+desfireRechargeKeyForReStore.length());
			
			if (file01_ResumeFlag) {
	        	// Chars from 82 on are replaced by DataChange.getCheckCode of the first 82, so the
	        	// check code is recomputed over the patched data before the write.
	        	CardDataDesfire.FILE01_VALUE_LOADING = CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 82) + DataChange.getCheckCode(CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 82));
	        	String Write_Result = nfcOperator.sendApdu("903D000031010000002A0000" + CardDataDesfire.FILE01_VALUE_LOADING + "00");
				if(!isSwSucc(Write_Result)){
					operatorCallback.onFail(-2, new Exception("修复file01写卡失败！"));
					return;
				}
			}
			
			if (file13_ResumeFlag) { // 持卡人数据
	        	// File 13 is written from its first 32 chars, with no check code.
	        	String Write_Result = nfcOperator.sendApdu("903D0000170D000000100000" + CardDataDesfire.FILE13_HOLDER.substring(0, 32) + "00");
				if(!isSwSucc(Write_Result)){
					operatorCallback.onFail(-2, new Exception("修复file13写卡失败！"));
					return;
				}
			}

			if (file14_ResumeFlag) {
	        	// File 14 gets the same check-code treatment over its first 46 chars.
	        	CardDataDesfire.FILE14_SALE = CardDataDesfire.FILE14_SALE.substring(0, 46) + DataChange.getCheckCode(CardDataDesfire.FILE14_SALE.substring(0, 46));
	        	String Write_Result = nfcOperator.sendApdu("903D00001F0E000000180000" + CardDataDesfire.FILE14_SALE + "00");
				if(!isSwSucc(Write_Result)){
					operatorCallback.onFail(-2, new Exception("修复file14写卡失败！"));
					return;
				}
			}
			
			// One submit command follows all writes; a failed write returns before it with
			// onFail(-2).
			String Write_Result = nfcOperator.sendApdu("90C7000000");
			if(!isSwSucc(Write_Result)){
				operatorCallback.onFail(-2, new Exception("修复写卡提交失败！"));
				return;
			}
			
    		// 写数据完成
            operatorCallback.onSuccess("1");
    		
		} catch (Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-3, new Exception(errorMsg));
		}
	}
	
	public void desfireInfoCheckConsumeKey(String result) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<RespInfo<KeyApplyBusiRespInfo>>() {
			}.getType();
			RespInfo<KeyApplyBusiRespInfo> resp = gson.fromJson(result, type);
			if (resp.getBusiness().getOperationResult() == null
					|| !resp.getBusiness().getOperationResult().equalsIgnoreCase("10000")) {
				operatorCallback.onFail(-3, new Exception(resp.getBusiness().getOperationDes()));
				return;
			}
			
			String rechargeKey = resp.getBusiness().getSensitiveData();
			if (rechargeKey == null) {
				operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
				return;
			}
			String rechargeKey_decrypt = DataChange.nanJingAesEnc(rechargeKey);
			ShowLog("sensitiveData length:"+rechargeKey_decrypt.length());
			String desfireRechargeKey = rechargeKey_decrypt.substring(0, 32);
			String desfireRechargeKeyForReStore = rechargeKey_decrypt.substring(33, 65)+rechargeKey_decrypt.substring(33, 49);	
			String consume_Authenticate2 = nfcOperator.sendApdu("90AF000010" + desfireRechargeKey + "00");
			if(!isSwSucc(consume_Authenticate2)){
				operatorCallback.onFail(-2, new Exception("Authenticate2失败！"));
				return;
			}
			
			ShowLog("desfireConsumeKeytemp length:"+desfireRechargeKeyForReStore.length());
			// FILE05_BLACKLIST 黑名单
        	CardDataDesfire.FILE05_BLACKLIST = CardDataDesfire.FILE05_BLACKLIST.substring(0, 42) + DataChange.getCheckCode(CardDataDesfire.FILE05_BLACKLIST.substring(0, 42));
        	String Write_Result = nfcOperator.sendApdu("903D00001D05000000160000" + CardDataDesfire.FILE05_BLACKLIST + "00");
			if(!isSwSucc(Write_Result)){
				operatorCallback.onFail(-2, new Exception("黑名单修复写卡失败！"));
				return;
			}		
			
    		Write_Result = nfcOperator.sendApdu("90C7000000");
			if(!isSwSucc(Write_Result)){
				operatorCallback.onFail(-2, new Exception("黑名单修复写卡提交失败！"));
				return;
			}	
    		
			// After file 05 is written and submitted, files 01, 13 and 14 are repaired if flagged;
			// otherwise onSuccess("1") is reported.
			desfireCardResume_RechargeKey();
		} catch(Exception e) {
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-3, new Exception(errorMsg));
		}
	}	

	/**
	 * Reads DESFire files 01, 05, 13, 14, 15 and the record file into the static holders,
	 * authenticates, then sends one request: type 1 the withdraw request, any other value the
	 * consume-key request. Every failure here reports onFail(-2).
	 */
	public void getDesfireConsumeKey(int type) {
		try {
			ShowLog("开始读取desfire卡片基本信息");

			String responseData;

			// start select desfire card
			String cmd = "905a00000301000000";
			responseData = nfcOperator.sendApdu(cmd);

			if (!isSwSucc(responseData)) {
				errorMsg = "选择应用失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}

			cmd = "90BD0000070100000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取充值文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE01_VALUE_LOADING = responseData.substring(0, responseData.length() - 4);
			CardDataDesfire.parseFile01_Value_Loading();

			// ValidDate is the first 8 chars of the raw reply, the same as the first 8 of file 01.
			CardDataCommon.ValidDate = responseData.substring(0, 8);
			LogUtil.d("CardDataCommon.ValidDate:" + CardDataCommon.ValidDate);

			cmd = "90BD0000070500000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取黑名单文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE05_BLACKLIST = responseData.substring(0, responseData.length() - 4);
			CardDataDesfire.parseFile05_BlackList();

			cmd = "90BD0000070d00000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取售卡信息文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE13_HOLDER = responseData.substring(0, responseData.length() - 4);

			cmd = "90BD0000070E00000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取售卡信息文件失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE14_SALE = responseData.substring(0, responseData.length() - 4);

			cmd = "90bd0000070f00000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData) || responseData.length() < 10) {
				errorMsg = "读取卡号失败";
				operatorCallback.onFail(-2, new Exception("读卡失败"));
				return;
			}
			CardDataDesfire.FILE15_ISSUER = responseData.substring(0, responseData.length() - 4);
			// 卡号
			cardNumber = responseData.substring(50, 50 + 12);
			// CARD_cardNumber is also set, to the same slice, by doCheckCardDesfire.
			CardDataCommon.CARD_cardNumber = cardNumber;
			ShowLog("cardNumber" + cardNumber);

			cmd = "90bb0000070400000000000000";
			responseData = nfcOperator.sendApdu(cmd);
			StringBuilder sb = new StringBuilder();
			boolean recordDone = false;
			do {
				// The record file comes in frames: while a reply ends in 91AF the next frame is
				// fetched; data of frames with a success status is joined, and any other status
				// ends the loop with what was gathered.
				if (responseData.endsWith("9000") || responseData.endsWith("9100") || responseData.endsWith("91AF")) {
					String data = responseData.substring(0, responseData.length() - 4);
					sb.append(data);
				}
				if (responseData.endsWith("91AF")) {
					responseData = nfcOperator.sendApdu("90AF000000");
				} else {
					recordDone = true;
				}
			} while (!recordDone);
			transactionsArrayList = new ArrayList<NJTransactionDetail>();
			String data2 = sb.toString();
			// FILE04_RECORDS keeps the raw joined hex of all frames.
			CardDataDesfire.FILE04_RECORDS = data2;
			ShowLog("data2" + data2);
			// 每32个16进制字符为一条交易记录
			int start = 0;
			// Each record is 32 hex chars and a trailing partial record is dropped: 70 chars give
			// two records. Inserting at index 0 leaves the detail list in reverse card order,
			// while infos below keeps card order.
			int len = 32;
			while (true) {
				if ((start + len) > data2.length()) {
					break;
				} else {
					String record = data2.substring(start, start + len);
					transactionsArrayList.add(0, new NJTransactionDetail(record));
					start += len;
				}
			}

			// 交易记录
			List<RecordInfo> infos = new ArrayList<RecordInfo>();
			infos.removeAll(infos);
			start = 0;
			len = 32;
			while (true) {
				if ((start + len) > data2.length()) {
					break;
				} else {

					String record = data2.substring(start, start + len);
					RecordInfo recordInfo = new RecordInfo();

					String recordType = record.substring(20, 22);
					recordInfo.setRecordsType(recordType);

					// Chars 12..20 are seconds since the epoch in hex; 28800 s, eight hours, is
					// subtracted except for types 0b, 11 and 00, and the result is formatted in
					// the device's default time zone.
					String time = record.substring(12, 20);
					Long startTime = Long.valueOf(time, 16);
					// 除0b、11、00类型外，交易时间减去8小时
					Long times = (recordType.equalsIgnoreCase("0b") || recordType.equals("11") || recordType.equals("00")) ? 0L : 28800L;
					startTime = (startTime - times) * 1000;
					recordInfo.setRecordsTime(
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(startTime + "")));

					String valueLow = record.substring(22, 24);
					String valueMid = record.substring(24, 26);
					String valueHigh = record.substring(26, 28);
					// The amount is three little-endian bytes at 22..28: E80300 gives 0003E8,
					// which is 1000, shown as 10.00.
					long value = Integer.parseInt(valueHigh + valueMid + valueLow, 16);
					recordInfo.setRecordsValue(value / 100 + "." + value % 100 / 10 + value % 100 % 10);

					infos.add(recordInfo);
					start += len;
				}
			}

			// mRecordsInfo now holds this card's records; the CPU read overwrites the same
			// instance.
			mRecordsInfo.setRecordsInfos(infos);

			CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 46 + 16);
			CardDataCommon.cardType = "4";
			CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 4 + 4);
			CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 9 + 3);
			CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000"
					+ Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 12 + 8), 16);
			// rechargeSeq uses currentDateTime from the last setCurrentDateTime, which the entry
			// methods that reach here call first.
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;

			cmd = "900A0000010100";
			responseData = nfcOperator.sendApdu(cmd);
			if (!isSwSucc(responseData)) {
				errorMsg = "Authenticate1失败！";
				operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
				return;
			}

			// The first 16 chars of the authentication reply are sent as the challenge; appId is
			// file 15 chars 22..30, the slice the repair requests send as key version.
			String challenge = responseData.substring(0, 16);
			String appId = CardDataDesfire.FILE15_ISSUER.substring(22, 22 + 8);

			// type 1 提现，其余为消费密钥
			if(type == 1){
				// The withdraw data carries the decimal amount, oldBalance, expirationDate and
				// file03_SequenceNumber; the sequence comes from desfireConsumeKey, so a balance
				// read must have run before.
				String cardBalance = "" + Integer.parseInt(CardDataCommon.rechargeValue.substring(6, 8)
						+ CardDataCommon.rechargeValue.substring(4, 6) + CardDataCommon.rechargeValue.substring(2, 4) + CardDataCommon.rechargeValue.substring(0, 2), 16);
				String initDatades = cardBalance + "|" + CardDataCommon.oldBalance + "|"
						+ CardDataCommon.expirationDate +"|"+ CardDataDesfire.file03_SequenceNumber;
				ShowLog("敏感数据：" + initDatades);
				CardDataCommon.initDatades = initDatades;
				HttpHelper hh = new HttpHelper(handlerDesfireCashWithdraw);
				String params = AppJsonUtil.getCashWithdrawDesfireReqInfo(8, CardDataCommon.CARD_UID, appId, CardDataCommon.rechargeSeq,
						currentDateTime, challenge,mInAccCode, CardDataCommon.initDatades);
				hh.doRequest(params);
			}else{
				// Type 0, and any value other than 1, continues in desfireConsumeKey through
				// handlerDesfireConsumeKey.
				HttpHelper hh = new HttpHelper(handlerDesfireConsumeKey);
				String params = AppJsonUtil.getConsumeKeyReqInfo(6,CardDataCommon.CARD_UID,appId,challenge);
				hh.doRequest(params);
			}

		} catch (Exception e) {
			// Any exception, including short responses in the substring calls, sets errorMsg
			// here and is reported through onFail.
			errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
			operatorCallback.onFail(-2, new Exception(errorMsg));
		}
	}

	public void getBalance(NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		// consume_Key_Type 0 makes desfireConsumeKey read balance and sequence instead of locking
		// the card.
		consume_Key_Type = 0;
		setCurrentDateTime();
		// A CPU card gets onSuccess at once with no card command; getCardBalance then returns what
		// an earlier doReadCardCup stored.
		if (CardDataCommon.CARD_TYPE == 2) {
			this.operatorCallback.onSuccess("获取余额成功！");
		} else {
			getDesfireConsumeKey(0);
		}
	}

	public void readCardInfo(NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		consume_Key_Type = 0;
		setCurrentDateTime();
		if (CardDataCommon.CARD_TYPE == 2) {
			LogUtil.d("NanJingCardReader", "readCardInfo CPU begin!");
			// The CPU read falls back to the DESFire read in its finally block if its card steps
			// fail.
			doReadCardCup();
		}else {
			getDesfireConsumeKey(0);
		}
	}

	public void checkCardInfo(String type, NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		// type becomes mCheckFlag; 00000001 makes either check send only the date field.
		this.mCheckFlag = type;
		setCurrentDateTime();
		if (CardDataCommon.CARD_TYPE == 2) {
			doCheckCardCup();
		}else {
			doCheckCardDesfire();
		}
	}
	
	public void setCurrentDateTime(){
		//获得当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		// currentDateTime is 14 digits, yyyyMMddHHmmss in local time; currentDate is its first 8
		// digits and currentDateAddOneYear the same calendar day one year later.
		currentDateTime = dateFormat.format(curDate);
		currentDate = currentDateTime.substring(0,8);
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		currentDateAddOneYear = dateFormat.format(cal.getTime()).substring(0, 8);
		// Whole seconds of the same instant, later written to the card as 8 hex digits.
		currentDateTimes = curDate.getTime()/1000;
	}

	public void getCardStatus(NanJingCardCallback operatorCallback){
		this.operatorCallback = operatorCallback;
		// consume_Key_Type stays 1 until getBalance or readCardInfo reset it; a desfireConsumeKey
		// reply handled meanwhile takes the lock path.
		consume_Key_Type = 1;
		setCurrentDateTime();
		// 判断卡片是否在有效期内
		if (currentDate.compareTo(CardDataCommon.ValidDate) > 0) {
			// Dates compare as yyyyMMdd text, so a card past ValidDate fails with 8 before any
			// request; a null ValidDate throws NullPointerException instead.
			this.operatorCallback.onFail(8, new Exception("卡不在有效期"));
			return;
		}

		if (CardDataCommon.CARD_TYPE == 2) {
			HttpHelper hh = new HttpHelper(handlerCardStatus);
			String params = AppJsonUtil.getCardStatusReqInfo(5);
			hh.doRequest(params);
		} else {
			// A DESFire card whose parsed blacklist flag is 04, the value
			// changeDataFile05_BlackList writes, fails with 7 without a server call.
			if (CardDataDesfire.file05_BlacklistFalg.equalsIgnoreCase("04")) {
				this.operatorCallback.onFail(7, new Exception("黑名单卡"));
			} else {
				HttpHelper hh = new HttpHelper(handlerCardStatus);
				String params = AppJsonUtil.getCardStatusReqInfo(5);
				hh.doRequest(params);
			}
		}	
	}

    @SuppressLint("SimpleDateFormat")
	public void cardStatus(String response) {
		Gson gson = new Gson();
		Type typeMain = new TypeToken<RespInfo<CardStatusBusiRespInfo>>(){}.getType();
		RespInfo<CardStatusBusiRespInfo> respCardBlandRespInfo = gson.fromJson(response, typeMain);
		if (respCardBlandRespInfo == null || respCardBlandRespInfo.getBusiness() == null) {
			operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
			return;
		}
		if ((respCardBlandRespInfo.getBusiness().getCardStatus() == null)
				|| (respCardBlandRespInfo.getBusiness().getLossStatus() == null)) {
			operatorCallback.onFail(-2, new Exception("卡状态为空！"));
			return;
		}
		
		CardDataCommon.cardStatus = respCardBlandRespInfo.getBusiness().getCardStatus();
		CardDataCommon.lossStatus = respCardBlandRespInfo.getBusiness().getLossStatus();
        // Same mapping as cardInfoRequest, except for the texts of the success and blacklist
        // messages.
        if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            operatorCallback.onFail(0, new Exception("卡在黑名单中"));

        }  else if (CardDataCommon.lossStatus.equalsIgnoreCase("0")) {
            operatorCallback.onSuccess("卡正常！");
        }else if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            operatorCallback.onFail(1, new Exception("卡丢失！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("2")) {
            operatorCallback.onFail(2, new Exception("卡换卡！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("3")) {
            operatorCallback.onFail(3, new Exception("卡转值！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("4")) {
            operatorCallback.onFail(4, new Exception("卡片升级！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("5")) {
            operatorCallback.onFail(5, new Exception("卡冻结！"));
        } else {
            operatorCallback.onFail(6, new Exception("未知卡状态！"));
        }
	}
    
    @SuppressLint("SimpleDateFormat")
    public void cardStatusRecharge(String response) {
		Gson gson = new Gson();
		Type typeMain = new TypeToken<RespInfo<CardStatusBusiRespInfo>>(){}.getType();
		RespInfo<CardStatusBusiRespInfo> respCardBlandRespInfo = gson.fromJson(response, typeMain);
		if (respCardBlandRespInfo == null || respCardBlandRespInfo.getBusiness() == null) {
			operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
			return;
		}
        
        if ((respCardBlandRespInfo.getBusiness().getCardStatus() == null)
				|| (respCardBlandRespInfo.getBusiness().getLossStatus() == null)) {
			operatorCallback.onFail(-2, new Exception("卡状态为空！"));
			return;
		}
        
        CardDataCommon.cardStatus = respCardBlandRespInfo.getBusiness().getCardStatus();
        CardDataCommon.lossStatus = respCardBlandRespInfo.getBusiness().getLossStatus();

        if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            if (CardDataCommon.CARD_TYPE == 2) {
				operatorCallback.onFail(0, new Exception("黑名单卡！"));
            } else {
            	operatorCallback.onFail(0, new Exception("黑名单卡！"));
            }

        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("0")) {
        	// Only a card with lossStatus 0 continues into cardRecharge, which reports to the
        	// callback set by the last entry method.
        	cardRecharge();
        }else if (CardDataCommon.lossStatus.equalsIgnoreCase("1")) {
            operatorCallback.onFail(1, new Exception("卡丢失！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("2")) {
            operatorCallback.onFail(2, new Exception("卡换卡！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("3")) {
            operatorCallback.onFail(3, new Exception("卡转值！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("4")) {
            operatorCallback.onFail(4, new Exception("卡片升级！"));
        } else if (CardDataCommon.lossStatus.equalsIgnoreCase("5")) {
            operatorCallback.onFail(5, new Exception("卡冻结！"));
        } else {
            operatorCallback.onFail(6, new Exception("未知卡状态！"));
        }
	}

    public void closeChannel() {
        // Closes the channel only for a CPU card on the Bluetooth transport; otherwise this does
        // nothing.
        if (Config.bluetoothFlag && CardDataCommon.CARD_TYPE == 2) {
        	nfcOperator.closeChannel();
        } 
    }

    public void cardRecharge() {
		String secretData = "";
        // DESFire branch: select, first authentication, then the recharge data via
        // handlerDesfireRecharge. Other branch: CPU select, init command, then the init data via
        // handlerRecharge.
        if (CardDataCommon.CARD_TYPE == 1) {
			String responseData;
			// start select desfire card
			String cmd = "905a00000301000000";
			responseData = nfcOperator.sendApdu(cmd);

			if (!isSwSucc(responseData)) {
				errorMsg = "选择应用失败";
				operatorCallback.onFail(-2, new Exception("圈存失败"));
				return;
			}
			
        	cmd = "900A0000010200";
        	responseData = nfcOperator.sendApdu(cmd);
        	if (!isSwSucc(responseData))
            {
				errorMsg = "Authenticate1失败！";
             	operatorCallback.onFail(-2, new Exception("Authenticate1失败！"));
                return;
            }
        	
        	// The first 16 chars of the authentication reply are the challenge; appId is file 15
        	// chars 22..30.
        	String challenge = responseData.substring(0, 16);
        	String appId = CardDataDesfire.FILE15_ISSUER.substring(22, 30);
        	String validData = CardDataDesfire.FILE15_ISSUER.substring(9, 12) + "40000" +
        			Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
        	// psgnCode is rebuilt from file 15 as in the read paths, and rechargeSeq from it and
        	// currentDateTime.
        	CardDataCommon.psgnCode = validData;
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;
        	String cardBalance = "" + Integer.parseInt(CardDataCommon.rechargeValue.substring(6, 8)
					+ CardDataCommon.rechargeValue.substring(4, 6) + CardDataCommon.rechargeValue.substring(2, 4) + CardDataCommon.rechargeValue.substring(0, 2), 16);

        	// Eight fields: the rechargeSeq text, time, decimal amount, CARD_Desfire_balance from
        	// the last balance read, file 01 chars 0..8 and 16..30, pay order ID, and
        	// file03_SequenceNumber.
        	secretData = CardDataCommon.psgnCode + currentDateTime + "|"
        			+ currentDateTime + "|"
        			+ cardBalance + "|"
        			+ CardDataCommon.CARD_Desfire_balance + "|"
        			+ CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 8) + "|"
        			+ CardDataDesfire.FILE01_VALUE_LOADING.substring(16, 30) + "|"
        			+ mPayOrderId + "|"
        			+ CardDataDesfire.file03_SequenceNumber;
        	HttpHelper hh = new HttpHelper(handlerDesfireRecharge);
    		String params = AppJsonUtil.getDesfireRechargeKeyReqInfo(1, CardDataCommon.CARD_UID,
    				appId, mTransType, challenge, mOutAccCode, secretData);
    		hh.doRequest(params);
        } else {
			String paymentValue = CardDataCommon.rechargeValue.substring(6,  8)
					+ CardDataCommon.rechargeValue.substring(4,  6)
					+ CardDataCommon.rechargeValue.substring(2,  4)
					+ CardDataCommon.rechargeValue.substring(0,  2);
			String cardBalance = "" + Integer.parseInt(paymentValue, 16);

			ShowLog("开始选择CPU卡片");
			String tmpResult = "";
			tmpResult = nfcOperator.sendApdu("00A4040008A00000063201010500");
			// The select is retried once before the load fails with -2.
			if (!isSwSucc(tmpResult)) {
				tmpResult = nfcOperator.sendApdu("00A4040008A00000063201010500");
				if (!isSwSucc(tmpResult)) {
					errorMsg = "SELECT CPU CARD 失败";
					operatorCallback.onFail(-2, new Exception("圈存选择卡片失败"));
					return;
				}
			}

			// 取主机流水号和随机数
			tmpResult = nfcOperator.sendApdu("805000020B01" + paymentValue + CardDataCommon.deviceUnicode);
			LogUtil.d("tmpResult:" + tmpResult);
			if (!isSwSucc(tmpResult)) {
				errorMsg = "圈存初始化失败";
				operatorCallback.onFail(-2, new Exception("圈存初始化失败"));
				return;
			}

			// The reply is cut at fixed offsets 0..8, 8..12, 12..14, 14..16, 16..24 and 24..32, so
			// it needs at least 32 chars before the status word.
			CardDataCommon.oldBalance = tmpResult.substring(0, 8);
			CardDataCommon.oldBalance = "" + Integer.parseInt(CardDataCommon.oldBalance, 16);
			onlineTransNu = tmpResult.substring(8, 12);
			keyVer = tmpResult.substring(12, 14);
			algorithmFalg = tmpResult.substring(14, 16);
			rndNumber = tmpResult.substring(16, 24);
			mac1 = tmpResult.substring(24, 32);
			// Nine fields, ending with a fixed 14-zero field and the pay order ID; expirationDate
			// must be set by an earlier CPU read.
			String initDatades = CardDataCommon.oldBalance + "|" + onlineTransNu + "|" + rndNumber + "|" + mac1
					+ "|" + cardBalance + "|" + CardDataCommon.deviceUnicode + "|" + CardDataCommon.expirationDate
					+ "|" + "00000000000000|" + mPayOrderId;
			ShowLog("敏感数据：" + initDatades);
			CardDataCommon.initDatades = initDatades;
			// rechargeSeq uses psgnCode from the last read of this card.
			CardDataCommon.rechargeSeq = CardDataCommon.psgnCode + currentDateTime;

			HttpHelper hh = new HttpHelper(handlerRecharge);
    		String params = AppJsonUtil.getCpuMac2ReqInfo(2, mTransType, CardDataCommon.rechargeSeq,
    				currentDateTime, mOutAccCode, CardDataCommon.initDatades);
    		hh.doRequest(params);
        }
    }

    /**
     * Debits the recharge amount, writes a transaction record, advances the sequence, commits and
     * rereads the balance. Exceptions here set errorMsg and send the flushes request.
     */
    public void desfireCashWithdraw(String businessSerializable) {
        Type springInfoType;
        RespInfo busiRespInfo;//获得一般参数
        try {
            Gson gson = new Gson();
            springInfoType = new TypeToken<RespInfo<CashWithdrawDesfireBusiRespInfo>>() {
            }.getType();//用于指定泛型类
            busiRespInfo = gson.fromJson(businessSerializable, springInfoType);
            // A reply other than 10000 fails with -3 before any card write, without a flushes
            // request.
            if (((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult() == null || !((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult().equalsIgnoreCase("10000")) {
                operatorCallback.onFail(-3, new Exception(((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getOperationDes()));
                return;
            }

            String sensitiveData = ((CashWithdrawDesfireBusiRespInfo) busiRespInfo.getBusiness()).getSensitiveData();

            if (sensitiveData == null) {
                operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
                return;
            }

            sensitiveData = DataChange.nanJingAesEnc(sensitiveData);
            String desfireRandN3 = sensitiveData.substring(0, 32);
            // Chars 33..65 plus 33..49 form the 48-hex-char key given to des3EncodeCBC; the
            // transformed reply must reach 65 chars, or the catch sends flushes.
            String desfireConsumeKeytemp = sensitiveData.substring(33, 65) + sensitiveData.substring(33, 49);
            String auth2 = "90AF000010" + desfireRandN3 + "00";
            String sw = nfcOperator.sendApdu(auth2);
            if (!isSwSucc(sw)) {
                errorMsg = "Authenticate2失败！";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            // Config.TestCardFlushes forces the flushes path right after authentication, before
            // any value change.
            if(Config.TestCardFlushes == 1){
                nanjingCardFlushes(FLAG_0);
                return;
            }

            String cmd;
            /*钱包减值*/
            String rechargeMoney = CardDataCommon.rechargeValue;

            byte[] desfireConsumeKeytempHexBytes = DataChange.HexStringToByteArray(desfireConsumeKeytemp);
            // The MAC input is the 4-byte amount followed by four zero bytes; the first 8 hex
            // chars of the cipher output are appended to the debit command.
            String rechargeCashwithdrawData = rechargeMoney + "00000000";

            byte[] megBCDEncData = DataChange.HexStringToByteArray(rechargeCashwithdrawData);
            byte[] encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,}, megBCDEncData);
            String macString1 = DataChange.bytesToHexString(encData);
            ShowLog("macString1:" + macString1);

            String sDebitSVC = macString1.substring(0, 8);
            cmd = "90DC00000900" + rechargeMoney + sDebitSVC + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "钱包减值失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }

            //添加交易信息
            String tradingTimes = "00000000".substring(0, 8 - Long.toHexString(currentDateTimes).length()) + Long.toHexString(currentDateTimes);
            // The record holds fixed header bytes, the padded seconds, a zero byte and the amount,
            // followed by DataChange.getCheckCode of that text.
            String FFF7File = "21" + "00" + "01" + "03" + "79" + "92" + tradingTimes + "00" + rechargeMoney;
            FFF7File += DataChange.getCheckCode(FFF7File);

            cmd = "903b000017" + "04000000100000" + FFF7File + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "钱包减值失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }

            // A second MAC, over a fixed block, goes with the command on value file 03; the
            // DESFire load sends the same command.
            String mac2data = "0100000000000000";
            encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, IV_V, DataChange.HexStringToByteArray(mac2data));
            String macString2 = DataChange.bytesToHexString(encData);
            ShowLog("macString2:" + macString2);
            cmd = "90DC000009" + "03" + "01000000" + macString2.substring(0, 8) + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "钱包减值失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            // Config.TestGrayTarns stops before the submit and sends flushes with FLAG_1.
            if(Config.TestGrayTarns == 1){
                nanjingCardFlushes(FLAG_1);
                return;
            }
            // The submit reply is not checked; the balance read after it decides the outcome.
            cmd = "90C7000000";
            sw = nfcOperator.sendApdu(cmd);

            //钱包余额
            cmd = "906C0000" + "0100" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                // A status ending in "FFFF" is reported as a gray record with FLAG_1; other
                // failures with FLAG_0.
                if(sw.endsWith("FFFF")){//判断是否为灰记录
                    nanjingCardFlushes(FLAG_1);
                }else{
                    nanjingCardFlushes(FLAG_0);
                }
                return;
            }
            // newBalance is the reply's first four bytes, little-endian, in decimal, so it
            // compares with oldBalance from desfireConsumeKey: equal values send flushes, a change
            // sends blend.
            CardDataCommon.newBalance = Integer.parseInt(sw.substring(6, 8)
                    + sw.substring(4, 6)
                    + sw.substring(2, 4)
                    + sw.substring(0, 2), 16) + "";
            if(CardDataCommon.newBalance.equalsIgnoreCase(CardDataCommon.oldBalance)){
                nanjingCardFlushes(FLAG_0);
            }else{
                TAC = "";
                mac2 = "";
                CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                nanjingCardBlend(FLAG_0);
            }
            successed = true;
        } catch (Exception err) {
            errorMsg = "查询过程中发生异常: " + err.getMessage() + "(" + err.toString() + ")";
            nanjingCardFlushes(FLAG_0);
        }
    }

    /**
     * 消费密钥
     *
     * @param NJMstString
     */
    public void desfireConsumeKey(String NJMstString) {
        Type springInfoType;
        RespInfo busiRespInfo;//获得一般参数
        try {
            ShowLog("数据解析");
            Gson gson = new Gson();
            springInfoType = new TypeToken<RespInfo<ConsumeKeyBusiRespInfo>>() {
            }.getType();//用于指定泛型类
            busiRespInfo = gson.fromJson(NJMstString, springInfoType);
            // A reply without a business part throws here and ends in onFail(-3).
            ConsumeKeyBusiRespInfo consumeKeyBusiRespInfo = ((ConsumeKeyBusiRespInfo) busiRespInfo.getBusiness());
            if (consumeKeyBusiRespInfo.getOperationResult() == null || !consumeKeyBusiRespInfo.getOperationResult().equalsIgnoreCase("10000")) {
                ShowLog("ERR:" + (consumeKeyBusiRespInfo).getOperationDes());
                operatorCallback.onFail(-3, new Exception((consumeKeyBusiRespInfo).getOperationDes()));
                return;
            }
            String sensitiveData = ((ConsumeKeyBusiRespInfo) busiRespInfo.getBusiness()).getSensitiveData();

            if (sensitiveData == null) {
                ShowLog("ERR:服务器返回错误！");
                operatorCallback.onFail(-3, new Exception("服务器返回错误！"));
                return;
            }

            sensitiveData = DataChange.nanJingAesEnc(sensitiveData);
            String desfireRandN3 = sensitiveData.substring(0, 32);
            String desfireConsumeKeytemp = sensitiveData.substring(33, 65) + sensitiveData.substring(33, 49);
            String auth2 = "90AF000010" + desfireRandN3 + "00";
            String sw = nfcOperator.sendApdu(auth2);
            if (!isSwSucc(sw)) {
                errorMsg = "Authenticate2失败！";
                operatorCallback.onFail(-2, new Exception("Authenticate2失败！"));
                return;
            }
            String cmd;

            // consume_Key_Type 1 writes a blacklist record and ends in onFail(0) once the writes
            // pass; any other value reads balance and sequence and sends the card info request.
            if (consume_Key_Type == 1) {
                // 黑名单文件 05

                cmd = "90BD0000" + "07" + "05000000000000" + "00";
                // Only the status of this reply is checked; parseFile05_BlackList works on the
                // FILE05_BLACKLIST cached by the earlier read.
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw) || sw.length() < 10) {
                    errorMsg = "读取充值文件失败";
                    operatorCallback.onFail(-2, new Exception("读卡失败"));
                    return;
                }

                CardDataDesfire.parseFile05_BlackList();
                // changeDataFile05_BlackList sets the flag to 04 and stamps time and device
                // fields, then setFile05_BlackList runs before FILE05_BLACKLIST is written.
                changeDataFile05_BlackList();
                CardDataDesfire.setFile05_BlackList();
                cmd = "903D0000" + "1D" + "05000000" + "16" + "0000" + CardDataDesfire.FILE05_BLACKLIST + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "锁卡写卡失败！";
                    operatorCallback.onFail(-2, new Exception("锁卡写卡失败！"));
                    return;
                }

                cmd = "90C7000000";
                sw = nfcOperator.sendApdu(cmd);
                // 判断提交
                if (!isSwSucc(sw)) {
                    errorMsg = "锁卡写卡提交失败！";
                    operatorCallback.onFail(-2, new Exception("锁卡写卡提交失败！"));
                    return;
                }
                operatorCallback.onFail(0, new Exception("在黑名单中，已锁卡！"));
                return;
            } else {

                //余额01
                cmd = "906C000001" + "0000" + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "读取余额01";
                    operatorCallback.onFail(-2, new Exception(errorMsg));
                    return;
                }
                // The value-file reply is little-endian: 39300000 reverses to 00003039, which is
                // 12345, stored as oldBalance 12345 and CARD_balance 123.45.
                cardBalance = sw.substring(6, 8)
                        + sw.substring(4, 6)
                        + sw.substring(2, 4)
                        + sw.substring(0, 2);

                long balanceTotal = Integer.parseInt(cardBalance, 16);
                CardDataCommon.oldBalance = Integer.parseInt(cardBalance, 16) + "";
                CardDataCommon.CARD_Desfire_balance = balanceTotal + "";
                cardBalance = balanceTotal / 100 + "." + balanceTotal % 100 / 10 + "" + balanceTotal % 100 % 10;
                CardDataCommon.CARD_balance = cardBalance;

                //01   seq
                cmd = "906C000001" + "0300" + "00";
                sw = nfcOperator.sendApdu(cmd);
                if (!isSwSucc(sw)) {
                    errorMsg = "读取余额02";
                    operatorCallback.onFail(-2, new Exception(errorMsg));
                    return;
                }
                // Reset to 8 zeros before parsing, so a failure below leaves this value.
                CardDataDesfire.file03_SequenceNumber = "00000000";
                String sequenceOfTransactions = sw.substring(6, 8) + sw.substring(4, 6) + sw.substring(2, 4) + sw.substring(0, 2);
                long sequenceNo = Long.parseLong(sequenceOfTransactions, 16);

                //当前交易额序号 = （0xFFFFFFFF-8位交易序号）
                sequenceNo = Long.parseLong("FFFFFFFF", 16) - sequenceNo;
                String NFCRecord = "" + sequenceNo;
                // 0xFFFFFFFF minus the card value fits 8 digits only for card values from FA0A1F00
                // up: FFFFFFFE gives 1, padded to 00000001, while 0 gives 4294967295 and fails
                // with -2.
                if (NFCRecord.length() > 8) {//数值过大
                    operatorCallback.onFail(-2, new Exception("卡片异常！"));
                    return;
                }
                CardDataDesfire.file03_SequenceNumber = CardDataDesfire.file03_SequenceNumber.substring(0, 8 - NFCRecord.length()) +sequenceNo;
                LogUtil.d("CardDataDesfire.file03_SequenceNumber:" + CardDataDesfire.file03_SequenceNumber);

                successed = true;

                if (successed) {
                    // initDatades is the loading counter from file 01, the padded sequence and the
                    // decimal balance; the reply continues in cardInfoRequest, which reports the
                    // balance result.
                    CardDataCommon.initDatades = CardDataDesfire.file01_LoadingCounter + "|" + CardDataDesfire.file03_SequenceNumber + "|" + CardDataCommon.oldBalance;
                    (new HttpHelper(this.handlerCardInfo)).doRequest(AppJsonUtil.getCardInfoReqInfo(9, CardDataCommon.initDatades));
                } else {
                    operatorCallback.onFail(-1, new Exception("读卡失败,请重新读卡"));
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            errorMsg = "查询过程中发生异常: " + err.getMessage() + "(" + err.toString() + ")";
            operatorCallback.onFail(-3, new Exception(errorMsg));
        }
    }

    /**
     * 充值
     *
     * @param NJMstString
     */
    public void ceshiTest_rechargeDesfire(String NJMstString) {
        Type springInfoType;
        RespInfo busiRespInfo;//获得一般参数
        try {
            Gson gson = new Gson();
            springInfoType = new TypeToken<RespInfo<DesfireRechargeBusiRespInfo>>() {
            }.getType();//用于指定泛型类
            busiRespInfo = gson.fromJson(NJMstString, springInfoType);
            if (((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult() == null || !((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getOperationResult().equalsIgnoreCase("10000")) {
                operatorCallback.onFail(-3, new Exception(((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getOperationDes()));
                return;
            }

            String sensitiveData = DataChange.nanJingAesEnc(((DesfireRechargeBusiRespInfo) busiRespInfo.getBusiness()).getSensitiveData());

            // A result shorter than 31 chars sends flushes; the slices below reach char 80, so a
            // result of 31 to 79 chars throws and the catch also sends flushes.
            if (sensitiveData == null || sensitiveData.length() < 31) {
                nanjingCardFlushes(FLAG_0);
                return;
            }

            String desfireRandN3 = sensitiveData.substring(0, 32);
            String desfireConsumeKeytemp = sensitiveData.substring(33, 65) + sensitiveData.substring(33, 49);
            // rechargeNu, chars 66..80, is written into file 01 by changeDataFile01_Value_Loading.
            CardDataCommon.rechargeNu = sensitiveData.substring(66, 80);
            LogUtil.d("==========充值授权号：" + CardDataCommon.rechargeNu);
            String auth2 = "90AF000010" + desfireRandN3 + "00";
            String sw = nfcOperator.sendApdu(auth2);
            if (!isSwSucc(sw)) {
                errorMsg = "Authenticate2失败！";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            String cmd;
            //余额00

            cmd = "906C000001" + "0000" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw) || sw.length() < 10) {
                errorMsg = "读取余额01";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            if(Config.TestCardFlushes == 1) {
                nanjingCardFlushes(FLAG_0);
                return;
            }

            //余额03
            CardDataDesfire.file00_CardBalance = sw.substring(0, 8);
            // file00_CardBalance keeps the 8 raw chars read just above, later copied into file 01;
            // the sequence read here is only status-checked.
            cmd = "906C000001" + "0300" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw) || sw.length() < 10) {
                errorMsg = "读取余额02";
                nanjingCardFlushes(FLAG_0);
                return;
            }

            //圈存
            byte[] desfireConsumeKeytempHexBytes = DataChange.HexStringToByteArray(desfireConsumeKeytemp);
            String rechargeMoney = CardDataCommon.rechargeValue;
            String rechargeCashwithdrawData = rechargeMoney, rechargeTimes = "00000000";
            rechargeCashwithdrawData += rechargeTimes;
            byte[] megBCDEncData = DataChange.HexStringToByteArray(rechargeCashwithdrawData);
            byte[] encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, IV_V, megBCDEncData);
            //value(4)+(reload seq)4
            String macString1 = DataChange.bytesToHexString(encData);
            ShowLog("macString1:" + macString1);
            String sDebitSVC = macString1.substring(0, 8);
            // The load command carries the amount and the first 8 hex chars of the MAC over amount
            // plus four zero bytes, the same scheme as the withdraw debit.
            cmd = "900C00000900" + rechargeMoney + sDebitSVC + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "圈存失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }



            String mac2data = "0100000000000000";
            encData = DataChange.des3EncodeCBC(desfireConsumeKeytempHexBytes, IV_V, DataChange.HexStringToByteArray(mac2data));
            String macString2 = DataChange.bytesToHexString(encData);
            ShowLog("macString2:" + macString2);
            cmd = "90DC000009" + "03" + "01000000" + macString2.substring(0, 8) + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "圈存失败";
                nanjingCardFlushes(FLAG_0);
                return;
            }



            //余额-01-add
            changeDataFile01_Value_Loading();

            //余额-01-data
            CardDataDesfire.setFile01_Value_Loading();
            // File 01 is rebuilt from the changed fields and written before the submit command.
            cmd = "903D0000" + "31" + "01000000" + "2A" + "0000" + CardDataDesfire.FILE01_VALUE_LOADING + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                errorMsg = "读取余额02";
                nanjingCardFlushes(FLAG_0);
                return;
            }
            // Config.TestGrayTarns skips the submit and reports a FLAG_1 blend.
            if(Config.TestGrayTarns == 1){
                TAC = "";
                mac2 = "";
                CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                nanjingCardBlend(FLAG_1);
                return;
            }
            cmd = "90C7000000";
            sw = nfcOperator.sendApdu(cmd);

            //钱包余额

            cmd = "906C0000" + "0100" + "00";
            sw = nfcOperator.sendApdu(cmd);
            if (!isSwSucc(sw)) {
                // A balance read ending in FFFF gives a FLAG_1 blend here, while the withdraw flow
                // sends a FLAG_1 flushes.
                if(sw.endsWith("FFFF")){//判断是否为灰记录
                    TAC = "";
                    mac2 = "";
                    CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                    nanjingCardBlend(FLAG_1);
                }else{
                    nanjingCardFlushes(FLAG_0);
                }
                return;
            }

            CardDataCommon.newBalance = Integer.parseInt(sw.substring(6, 8)
                    + sw.substring(4, 6)
                    + sw.substring(2, 4)
                    + sw.substring(0, 2), 16) + "";
            // oldBalance comes from an earlier balance read; equal balances send flushes and any
            // change sends a FLAG_0 blend.
            if(CardDataCommon.newBalance.equalsIgnoreCase(CardDataCommon.oldBalance)){
                nanjingCardFlushes(FLAG_0);
            }else{
                TAC = "";
                mac2 = "";
                CardDataCommon.initDatades = CardDataCommon.rechargeSeq + "|" + TAC + "|" + mac2;
                nanjingCardBlend(FLAG_0);
            }
            successed = true;
        } catch (Exception err) {
            errorMsg = "查询过程中发生异常: " + err.getMessage() + "(" + err.toString() + ")";
            nanjingCardFlushes(FLAG_0);
        }
    }

    public void changeDataFile05_BlackList() {
        // 04 is the flag getCardStatus treats as blacklisted.
        CardDataDesfire.file05_BlacklistFalg = "04";

        // Seconds padded to 8 hex chars; the company and device fields both get deviceUnicode from
        // char 4.
        CardDataDesfire.file05_TransDateTime = "00000000".substring(0, 8 - Long.toHexString(currentDateTimes).length()) + Long.toHexString(currentDateTimes);
        CardDataDesfire.file05_CompanyID = CardDataCommon.deviceUnicode.substring(4);
        CardDataDesfire.file05_DeviceID = CardDataCommon.deviceUnicode.substring(4);
    }

    public void changeDataFile01_Value_Loading() {

        String FILE01_VALUE_LOADING = CardDataDesfire.file01_AccumulativeLoadedValue;

        // Accumulated value and amount are little-endian 8-hex strings: 10270000 (10000) plus
        // E8030000 (1000) is 11000, stored back through nanJingInt2String8LSB.
        long beginn = Integer.parseInt(FILE01_VALUE_LOADING.substring(6, 8) + FILE01_VALUE_LOADING.substring(4, 6) + FILE01_VALUE_LOADING.substring(2, 4) + FILE01_VALUE_LOADING.substring(0, 2), 16);
        long plus = Integer.parseInt(CardDataCommon.rechargeValue.substring(6, 8) + CardDataCommon.rechargeValue.substring(4, 6) + CardDataCommon.rechargeValue.substring(2, 4) + CardDataCommon.rechargeValue.substring(0, 2), 16);

        CardDataDesfire.file01_AccumulativeLoadedValue = DataChange.nanJingInt2String8LSB((int) (beginn + plus));
        CardDataDesfire.file01_LatestLoadingAuthCode = CardDataCommon.rechargeNu;

        // The counter is 4 hex chars, incremented and left-padded: 000F becomes 0010; FFFF becomes
        // 10000, whose 5 chars make the padding substring throw.
        String nextCounter = Integer.toHexString(Integer.parseInt(CardDataDesfire.file01_LoadingCounter, 16) + 1);//圈存次数
        CardDataDesfire.file01_LoadingCounter = "0000".substring(0, 4 - nextCounter.length()) + nextCounter;

        CardDataDesfire.file01_LatestLoadingDateTime = "00000000".substring(0, 8 - Long.toHexString(currentDateTimes).length()) + Long.toHexString(currentDateTimes);//圈存日期时间
        // Takes file00_CardBalance, the raw balance read before the load in
        // ceshiTest_rechargeDesfire.
        CardDataDesfire.file01_BalanceAfterLatestLoading = CardDataDesfire.file00_CardBalance;


        // The terminal code is deviceUnicode from char 4, and the latest loading value is the
        // stored little-endian amount.
        CardDataDesfire.file01_LatestLoadingTerminalCode = CardDataCommon.deviceUnicode.substring(4);
        CardDataDesfire.file01_LatestLoadingValue = CardDataCommon.rechargeValue;


    }


    /**************************************************************************
     * 根据MAC1进行两次写卡1、圈充2、充值
     */
    public void cpuCheckMac1(String result) {

        Gson gson = new Gson();
        RespInfo<CashWithdrawCpuBusiRespInfo> messenger = gson.fromJson(
                result,
                new TypeToken<RespInfo<CashWithdrawCpuBusiRespInfo>>() {
                }.getType());

        // A missing reply or business part fails with -2 before the card is touched, without a
        // flushes request.
        if (messenger == null || messenger.getBusiness() == null) {
            operatorCallback.onFail(-2, new Exception("MAC1返回失败"));
            return;
        }

        // mac1 now holds the server's value, replacing the one cardRecharge took from the init
        // reply.
        mac1 = messenger.getBusiness().getMac1();

        if (mac1 == null) {
            operatorCallback.onFail(-2, new Exception("MAC1返回失败"));
            return;
        }

        // Config.TestCardFlushes forces the flushes path before the card is written.
        if (Config.TestCardFlushes == 1) {
            nanjingCardFlushes(FLAG_0);
            return;
        }

        String rechargeValue =
                CardDataCommon.rechargeValue.substring(6, 8)
                        + CardDataCommon.rechargeValue.substring(4, 6)
                        + CardDataCommon.rechargeValue.substring(2, 4)
                        + CardDataCommon.rechargeValue.substring(0, 2);

        // This write uses transAfterBalance and currentDateTime set by cashWithdraw on the same
        // reader, so it must follow that call.
        String apduChongzhi = "80dc00f030061E00030B" + CardDataCommon.deviceUnicode.substring(4)
                + "fe00000000000000 " + rechargeValue + //充值金额
                CardDataCommon.transAfterBalance + //交易后余额
                currentDateTime +  //交易时间
                "301010083010ffffffff000000000000";//审计
        boolean cpurData = isSwSucc(this.nfcOperator.sendApdu(apduChongzhi));

        if (!(cpurData)) {
            nanjingCardFlushes(FLAG_0);
            return;
        }

        //商户号4 终端流水号6 MAC1加密数据16F
        String mac1Data = this.nfcOperator.sendApdu(
                "805401000f" + CardDataCommon.deviceUnicode.substring(4)
                        + currentDateTime + DataChange.nanJingAesEnc(mac1));
        boolean check = isSwSucc(mac1Data);
        if (!(check)) {
            nanjingCardFlushes(FLAG_0);
            return;
        }

        // TAC is chars 0..8 and mac2 chars 8..16 of the card's reply; both go into the blend data
        // after rechargeSeq.
        TAC = mac1Data.substring(0, 8);
        mac2 = mac1Data.substring(8, 16);

        CardDataCommon.initDatades = CardDataCommon.rechargeSeq
                + "|" + TAC
                + "|" + mac2;
        LogUtil.d("敏感数据已生成");
        nanjingCardBlend(FLAG_0);

    }


    /**************************************************************************
     * 根据MAC2判定二次用户充值
     */
    public void cpuCheckMac2(String result) {

        Gson gson = new Gson();
        RespInfo<CpuMac2BusiRespInfo> messenger = gson.fromJson(
                result,
                new TypeToken<RespInfo<CpuMac2BusiRespInfo>>() {
                }.getType());
        // Same checks as in cpuCheckMac1: a missing reply or mac2 fails with -2 and no flushes
        // request.
        if (messenger == null || messenger.getBusiness() == null) {
            operatorCallback.onFail(-2, new Exception("MAC2返回失败"));

            return;
        }
        mac2 = messenger.getBusiness().getMac2();
        if (mac2 == null) {
            operatorCallback.onFail(-2, new Exception("MAC2返回失败"));

            return;
        }
        if (Config.TestCardFlushes == 1) {
            nanjingCardFlushes(FLAG_0);
            return;
        }
        // The load command carries currentDateTime, mac2 passed through nanJingAesEnc and a fixed
        // trailing 04; a failed status sends flushes.
        boolean cardResBuf = isSwSucc(
                this.nfcOperator.sendApdu("805200000B"
                        + currentDateTime
                        + DataChange.nanJingAesEnc(mac2) + "04"));
        if (!(cardResBuf)) {
            nanjingCardFlushes(FLAG_0);
            return;
        }
        TAC = "";  //TAC暂时为空
        mac2 = "";

        CardDataCommon.initDatades = CardDataCommon.rechargeSeq
                + "|" + TAC
                + "|" + mac2;
        nanjingCardBlend(FLAG_0);
    }

    /**
     * 发送冲正请求
     *
     * @param SF_MARK 圈存标识
     */
    public void nanjingCardFlushes(String SF_MARK) {
        // Service number 4; rechargeSeq is sent both as recharge serial and card serial, with the
        // currentDateTime of the flow's setCurrentDateTime call.
        int SERVER_SERVICE = 4;
        HttpHelper httpHelper = new HttpHelper(handlerFlushes);
        httpHelper.doRequest(AppJsonUtil.getFlushesReqInfo(SERVER_SERVICE,
                CardDataCommon.rechargeSeq, // 充值流水
                CardDataCommon.rechargeSeq, // 卡流水
                currentDateTime, SF_MARK));

    }

    /**
     * 发送充值结果请求
     *
     * @param SF_MARK 圈存标识
     */
    public void nanjingCardBlend(String SF_MARK) {
        // Service number 3; initDatades must already hold rechargeSeq|TAC|mac2, which each caller
        // sets just before.
        int SERVER_SERVICE = 3;
        HttpHelper httpHelper = new HttpHelper(handlerBlend);
        httpHelper.doRequest(AppJsonUtil.getBlendReqInfo(SERVER_SERVICE,
                CardDataCommon.initDatades, SF_MARK));

    }


    /**
     * 读取Desfire卡片基本信息
     */
    public void doReadCardDesfire_NoBalance() {
        // Failures here only set errorMsg and return, with no callback; the caller reads successed
        // and getErrorMsg.
        try {
            // 第一步：开始读卡
            ShowLog("开始读取desfire卡片基本信息");
            String data1 = nfcOperator.sendApdu("905a00000301000000");
            if (!isSwSucc(data1)) {
                errorMsg = "选择应用失败";
                return;
            }

            // 第二步：读充值文件
            data1 = nfcOperator.sendApdu("90BD0000070100000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取充值文件失败";
                return;
            }
            CardDataDesfire.FILE01_VALUE_LOADING = data1.substring(0, data1.length() - 4);

            //第三步：读取黑名单文件
            data1 = nfcOperator.sendApdu("90BD0000070500000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取黑名单文件失败";
                return;
            }
            CardDataDesfire.FILE05_BLACKLIST = data1.substring(0, data1.length() - 4);
            CardDataDesfire.parseFile05_BlackList();

            //第四步：读持卡人信息文件
            data1 = nfcOperator.sendApdu("90BD0000070d00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                return;
            }
            CardDataDesfire.FILE13_HOLDER = data1.substring(0, data1.length() - 4);

            // 第五步：读售卡信息文件
            data1 = nfcOperator.sendApdu("90BD0000070E00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                return;
            }
            CardDataDesfire.FILE14_SALE = data1.substring(0, data1.length() - 4);

            // 第六步：读发卡方数据文件
            data1 = nfcOperator.sendApdu("90bd0000070f00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取卡号失败";
                return;
            }
            CardDataDesfire.FILE15_ISSUER = data1.substring(0, data1.length() - 4);
            cardNumber = data1.substring(50, 62); // 卡
            ShowLog("cardNumber" + cardNumber);

            //第七步：查询交易记录
            data1 = nfcOperator.sendApdu("90bb0000070400000000000000");
            boolean moreFrames = true;
            StringBuilder sb = new StringBuilder();

            do {
                // 略过无关部分
                if (data1.endsWith("9000") || data1.endsWith("9100") || data1.endsWith("91AF")) {
                    sb.append(data1.substring(0, data1.length() - 4));
                }

                // 如果不是91AF则不继续读
                if (data1.endsWith("91AF")) {
                    data1 = nfcOperator.sendApdu("90AF000000");
                } else {
                    moreFrames = false;
                }
            } while (moreFrames);

            // 返回数据最后4位为状态码，91AF 表示还有后续数据
            transactionsArrayList = new ArrayList<NJTransactionDetail>();

            final String data2 = sb.toString();
            CardDataDesfire.FILE04_RECORDS = data2;
            ShowLog("data2" + data2);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                // Same 32-char split as getDesfireConsumeKey: i steps by 32 while a whole record
                // remains, and each detail is inserted at the front.
                transactionsArrayList.add(0, new NJTransactionDetail(data2.substring(i, i + 8 * 4)));
            }


            List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
            recordInfoList.removeAll(recordInfoList);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                String recordsData = data2.substring(i, i + 8 * 4);
                RecordInfo recordInfo = new RecordInfo();

                String type = recordsData.substring(20, 22);
                recordInfo.setRecordsType(type);

                String hexTime = recordsData.substring(12, 20);
                long currentTime;
                if (type.equalsIgnoreCase("0b") || type.equals("11") || type.equals("00")) {//刷卡日期不需要减去8小时
                    currentTime = 0;
                } else {
                    currentTime = 8 * 60 * 60;// 减去8小时（秒）
                }

                // Same eight-hour adjustment as in getDesfireConsumeKey, formatted in the default
                // time zone.
                Long recordMillis = (Long.valueOf(hexTime, 16) - currentTime) * 1000;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String recordsTime = format.format(Long.parseLong(recordMillis + ""));
                recordInfo.setRecordsTime(recordsTime);


                // 获取充值、消费值
                String hexBalance = recordsData.substring(26, 28) + recordsData.substring(24, 26);

                String hexAmount = recordsData.substring(22, 24);
                // High, middle and low bytes are joined in that order: E80300 gives 1000, shown as
                // 10.00.
                long amount = Integer.parseInt(hexBalance + hexAmount, 16);

                String recordsValue = amount / 100 + "." + (amount % 100) / 10 + (amount % 100) % 10;
                recordInfo.setRecordsValue(recordsValue);


                recordInfoList.add(recordInfo);
            }

            mRecordsInfo.setRecordsInfos(recordInfoList);

            CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 62);
            CardDataCommon.cardType = "4";  // 因为是desfire卡固定为4
            CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 8);
            CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 12);
            int bizCard = Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
            CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000" + bizCard;

            //  有效期
            CardDataCommon.expirationDate = CardDataDesfire.FILE01_VALUE_LOADING.substring(0, 8);


            // expirationDate comes from file 01 here, while the CPU reads take it from file 15.
            successed = true;

        } catch (Exception e) {
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        }
    }

    /**
     * Same reads as doReadCardDesfire_NoBalance, plus several checks before cardRecharge runs.
     * Read failures report onFail(-2) and check-code failures onFail(-3). The card number must
     * also match mCardNo. Exceptions set errorMsg and report onFail(-2).
     */
    public void doReadCardDesfireRecharge() {
        try {
            // 第一步：开始读卡
            ShowLog("开始读取desfire卡片基本信息");
            String data1 = nfcOperator.sendApdu("905a00000301000000");
            if (!isSwSucc(data1)) {
                errorMsg = "选择应用失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }

            // 第二步：读充值文件
            data1 = nfcOperator.sendApdu("90BD0000070100000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取充值文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE01_VALUE_LOADING = data1.substring(0, data1.length() - 4);
            // File 01 must pass DataChange.nanJingFileCheckCode before it is parsed; a failure
            // ends with -3 and no load.
            if (!DataChange.nanJingFileCheckCode(CardDataDesfire.FILE01_VALUE_LOADING)){
                operatorCallback.onFail(-3, new Exception("充值文件校验错误，无效卡"));
                return;
            }
            CardDataDesfire.parseFile01_Value_Loading();

            //第三步：读取黑名单文件
            data1 = nfcOperator.sendApdu("90BD0000070500000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取黑名单文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE05_BLACKLIST = data1.substring(0, data1.length() - 4);
            CardDataDesfire.parseFile05_BlackList();

            //第四步：读持卡人信息文件
            data1 = nfcOperator.sendApdu("90BD0000070d00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE13_HOLDER = data1.substring(0, data1.length() - 4);

            // 第五步：读售卡信息文件
            data1 = nfcOperator.sendApdu("90BD0000070E00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取售卡信息文件失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE14_SALE = data1.substring(0, data1.length() - 4);

            // 第六步：读发卡方数据文件
            data1 = nfcOperator.sendApdu("90bd0000070f00000000000000");
            if (!isSwSucc(data1) || data1.length() < 10) {
                errorMsg = "读取卡号失败";
                operatorCallback.onFail(-2, new Exception("圈存失败"));
                return;
            }
            CardDataDesfire.FILE15_ISSUER = data1.substring(0, data1.length() - 4);
            // File 15 must also pass the check code before the card number is taken from it.
            if (!DataChange.nanJingFileCheckCode(CardDataDesfire.FILE15_ISSUER)){
                operatorCallback.onFail(-3, new Exception("发卡方数据文件校验错误，无效卡"));
                return;
            }
            cardNumber = data1.substring(50, 62); // 卡

            // mCardNo is set only by recharge, so a direct call compares against an empty string
            // and fails with -2.
            if (!mCardNo.equalsIgnoreCase(cardNumber)){
                operatorCallback.onFail(-2, new Exception("圈存失败，传入卡号不一致！"));
                return;
            }
            ShowLog("cardNumber" + cardNumber);

            //第七步：查询交易记录
            data1 = nfcOperator.sendApdu("90bb0000070400000000000000");
            boolean moreFrames = true;
            StringBuilder sb = new StringBuilder();

            do {
                // 略过无关部分
                if (data1.endsWith("9000") || data1.endsWith("9100") || data1.endsWith("91AF")) {
                    sb.append(data1.substring(0, data1.length() - 4));
                }

                // 如果不是91AF则不继续读
                if (data1.endsWith("91AF")) {
                    data1 = nfcOperator.sendApdu("90AF000000");
                } else {
                    moreFrames = false;
                }
            } while (moreFrames);

            // 返回数据最后4位为状态码，91AF 表示还有后续数据
            transactionsArrayList = new ArrayList<NJTransactionDetail>();

            final String data2 = sb.toString();
            ShowLog("data2" + data2);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                transactionsArrayList.add(0, new NJTransactionDetail(data2.substring(i, i + 8 * 4)));
            }


            List<RecordInfo> recordInfoList = new ArrayList<RecordInfo>();
            recordInfoList.removeAll(recordInfoList);

            // 截取数据
            for (int i = 0; i + 8 * 4 <= data2.length(); i += 8 * 4) {
                String recordsData = data2.substring(i, i + 8 * 4);
                RecordInfo recordInfo = new RecordInfo();

                String type = recordsData.substring(20, 22);
                recordInfo.setRecordsType(type);

                String hexTime = recordsData.substring(12, 20);
                long currentTime;
                if (type.equalsIgnoreCase("0b") || type.equals("11") || type.equals("00")) {//刷卡日期不需要减去8小时
                    currentTime = 0;
                } else {
                    currentTime = 8 * 60 * 60;// 减去8小时（秒）
                }

                Long recordMillis = (Long.valueOf(hexTime, 16) - currentTime) * 1000;

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String recordsTime = format.format(Long.parseLong(recordMillis + ""));
                recordInfo.setRecordsTime(recordsTime);


                // 获取充值、消费值
                String hexBalance = recordsData.substring(26, 28) + recordsData.substring(24, 26);

                String hexAmount = recordsData.substring(22, 24);
                long amount = Integer.parseInt(hexBalance + hexAmount, 16);

                String recordsValue = amount / 100 + "." + (amount % 100) / 10 + (amount % 100) % 10;
                recordInfo.setRecordsValue(recordsValue);


                recordInfoList.add(recordInfo);
            }

            mRecordsInfo.setRecordsInfos(recordInfoList);

            ShowLog("transactionsArrayList.toString():" +  transactionsArrayList.toString());
            // Here FILE04_RECORDS holds a text listing of the parsed details, not the raw hex the
            // other reads store.
            CardDataDesfire.FILE04_RECORDS = "交易记录：";
            for (int i = 0; i < transactionsArrayList.size(); i++) {
                CardDataDesfire.FILE04_RECORDS = CardDataDesfire.FILE04_RECORDS + "\n" + transactionsArrayList.get(i);
            }

            CardDataCommon.aliasCode = CardDataDesfire.FILE15_ISSUER.substring(46, 62);
            CardDataCommon.cardType = "4";  // 因为是desfire卡固定为4
            CardDataCommon.cityCode = CardDataDesfire.FILE15_ISSUER.substring(4, 8);
            CardDataCommon.cardIssuerCode = CardDataDesfire.FILE15_ISSUER.substring(9, 12);
            int bizCard = Integer.parseInt(CardDataDesfire.FILE15_ISSUER.substring(12, 20), 16);
            CardDataCommon.psgnCode = CardDataCommon.cardIssuerCode + "40000" + bizCard;

            // All reads and checks passed; cardRecharge runs its DESFire branch when CARD_TYPE is
            // 1, as it is when recharge calls this method.
            cardRecharge();
        } catch (Exception e) {
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
            operatorCallback.onFail(-2, new Exception(errorMsg));
        }
    }

    /**
     * errorMsg is not cleared on success, so it may describe an earlier step.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<NJTransactionDetail> getTransactionsArrayList() {
        return transactionsArrayList;
    }

    /**
     * False before the first poll, while nfcOperator is null.
     */
    public boolean isConnected() {
        return nfcOperator != null && nfcOperator.isConnected();
    }

    /**
     * 19 chars from file 15 after a CPU read, 12 chars after a DESFire read; null before any read.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Set by doReadCardCup and desfireConsumeKey as whole.cents text; desfireConsumeKey briefly
     * holds the reversed hex in it before formatting.
     */
    public String getCardBalance() {
        return cardBalance;
    }

    /**
     * Returns the shared instance whose list every read replaces.
     */
    public RecordsInfo getRecordsInfos() {
        return mRecordsInfo;
    }

    /**
     * ValidDate and cityCode are static, so they reflect the last card read by any reader
     * instance.
     */
    public String getCardValidDate() {
        return CardDataCommon.ValidDate;
    }

    public String getCityCode() {
        return CardDataCommon.cityCode;
    }
}
