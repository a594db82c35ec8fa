package com.zenritec.njcard.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.zenritec.njcard.sdk.carddata.CardDataCommon;
import com.zenritec.njcard.sdk.utils.DataChange;
import com.zenritec.njcard.sdk.utils.LogUtil;
import com.quanolia.blesevice.DeviceInfo;
import java.util.ArrayList;

/**
 * 南京市民卡读卡功能类
 * <p>
 * 网络回调的 msg.what: 100 成功, 101 网络连接失败, 102 其他错误
 */
@SuppressLint("NewApi")
public class NanJingCardReader {
    protected static final String TAG = "NanJingCardReader";


    private static String FLAG_0 = "0";
    private static String FLAG_1 = "1";

    /**
     * 读卡操作对象
     */
    CardOperator nfcOperator;

    /**
     * 消费密钥类型
     */
    private int consume_Key_Type = 0;

    String Amount;
    String algorithmFalg;
    String currentDate;
    String currentDateAddOneYear;
    String currentDateTime;
    long currentDateTimes;
    String keyVer;
    String mac1;
    String mac2;
    String onlineTransNu;

    public static final String DesFireAID = "D2760000850100"; // DesFire AID

    Intent mIntent;

    /**
     * This is assigned only by NanJingCardPolling, so it is null until the first poll.
     */
    private ArrayList<NJTransactionDetail> transactionsArrayList;
    /**
     * 错误信息
     */
    private String errorMsg;
    private String cardNumber;
    /**
     * 卡片当前余额
     */
    private String cardBalance;

    private boolean successed = false;

    /**
     * A single RecordsInfo is created per reader and reused across operations on that instance.
     */
    RecordsInfo mRecordsInfo = new RecordsInfo();
    /**
     * The order and account fields start empty rather than null, so they can be concatenated into
     * requests before they are filled in.
     */
    private String mPayOrderId = "";//支付订单ID
    private String mCardNo = "";//用户的卡编号
    private String mTransType = "";//交易类型
    private String mOutAccCode = "";//转出账号
    private String mInAccCode = "";//转入账号

    private NanJingCardCallback operatorCallback;

    /**
     * All the network handlers below share one contract. msg.what 100 passes the String in msg.obj
     * to the next step, 101 reports onFail(-1), 102 reports onFail(-3), and other codes are
     * ignored. They run on the main looper, so callbacks reach the caller on the UI thread.
     * operatorCallback must be set before a 101 or 102 arrives.
     */
    private Handler handlerCardInfo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String or null. Any other type throws ClassCastException here,
            // before the switch runs.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("card info NetConstants.NET_OK：" + result);
                    cardInfoRequest(result);
                    break;
                case 101:
                    ShowLog("card info NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("card info NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerInfoCheck = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("check info NetConstants.NET_OK：" + result);
                    cardInfoCheck(result);
                    break;
                case 101:
                    ShowLog("check info NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("check info NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    //cpu flag
    boolean file19_ResumeFlag = false;
    boolean file15_ResumeFlag = false;
    boolean file16_ResumeFlag = false;
    boolean file17_ResumeFlag = false;

    /**
     * This starts empty, not null, so it can be concatenated or compared before any update command
     * is built.
     */
    String updateBinApdu = "";

    private int file_Resume_Num = 0;

    private Handler handlerCpuCheck = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("cpu check NetConstants.NET_OK：" + result);
                    cpuInfoCheck(result);
                    break;
                case 101:
                    ShowLog("cpu check NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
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
    boolean file05_ResumeFlag = false;
    boolean file13_ResumeFlag = false;
    boolean file14_ResumeFlag = false;
    boolean file02_App3_ResumeFlag = false;

    private Handler handlerDesfireInfoCheckRechargeKey = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("desfire recharge check NetConstants.NET_OK：" + result);
                    desfireInfoCheckRechargeKey(result);
                    break;
                case 101:
                    ShowLog("desfire recharge check NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("desfire recharge check NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerDesfireInfoCheckConsumeKey = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("desfire info check NetConstants.NET_OK：" + result);
                    desfireInfoCheckConsumeKey(result);
                    break;
                case 101:
                    ShowLog("desfire info check NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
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
     */
    String mCheckFlag = "";
    private Handler handlerCashWithdrawCpu = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("cpu cash NetConstants.NET_OK：" + result);
                    cpuCheckMac1(result);
                    break;
                case 101:
                    ShowLog("cpu cash NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("cpu cash NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerRecharge = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("recharge NetConstants.NET_OK：" + result);
                    cpuCheckMac2(result);
                    break;
                case 101:
                    ShowLog("recharge NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("recharge NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerBlend = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("blend NetConstants.NET_OK：" + result);
                    operatorCallback.onSuccess("充值或取现操作成功！");
                    break;
                case 101:
                    ShowLog("blend NetConstants.NET_ERROR");
                    operatorCallback.onSuccess("充值或取现操作失败！");
                    break;
                case 102:
                    ShowLog("blend NetConstants.OTHER_ERROR");
                    operatorCallback.onSuccess("充值或取现操作失败！");
                    break;
                default:
                    operatorCallback.onSuccess("充值或取现操作失败！");
                    break;
            }
        }
    };

    private Handler handlerDesfireRecharge = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("desfire recharge NetConstants.NET_OK：" + result);
                    ceshiTest_rechargeDesfire(result);
                    break;
                case 101:
                    ShowLog("desfire recharge NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("desfire recharge NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerCardStatus = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("status NetConstants.NET_OK：" + result);
                    cardStatus(result);
                    break;
                case 101:
                    ShowLog("status NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("status NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerCardStatusRecharge = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("card recharge NetConstants.NET_OK：" + result);
                    cardStatusRecharge(result);
                    break;
                case 101:
                    ShowLog("card recharge NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("card recharge NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerDesfireCashWithdraw = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("handlerDesfireCashWithdraw NetConstants.NET_OK：" + result);
                    desfireCashWithdraw(result);
                    break;
                case 101:
                    ShowLog("handlerDesfireCashWithdraw NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("handlerDesfireCashWithdraw NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerDesfireConsumeKey = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("handlerDesfireConsumeKey NetConstants.NET_OK：" + result);
                    desfireConsumeKey(result);
                    break;
                case 101:
                    ShowLog("handlerDesfireConsumeKey NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("handlerDesfireConsumeKey NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerFlushes = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 100:
                    ShowLog("handlerFlushes NetConstants.NET_OK：" + result);
                    // A completed reversal is still reported through onFail, with code 10, because
                    // the recharge or withdrawal itself did not go through.
                    operatorCallback.onFail(10, new Exception("充值或取现操作失败，冲正成功！"));
                    break;
                case 101:
                    ShowLog("handlerFlushes NetConstants.NET_ERROR");
                    operatorCallback.onFail(-1, new Exception("网络连接失败"));
                    break;
                case 102:
                    ShowLog("handlerFlushes NetConstants.OTHER_ERROR");
                    operatorCallback.onFail(-3, new Exception("服务器返回失败"));
                    break;
                // Unlike the other handlers, this one reports an unknown code as a failure instead
                // of dropping it.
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
        // The intent is read only when NanJingCardPolling runs. It must carry NfcAdapter.EXTRA_TAG
        // and NfcAdapter.EXTRA_ID.
        this.mIntent = intent;
    }

    /**
     * 寻卡并识别卡类型
     */
    public boolean NanJingCardPolling() {
        // Selects the card and records its type in CardDataCommon.CARD_TYPE. The history list is
        // recreated on every call, so records from an earlier card are dropped.
        LogUtil.d("NanJingCardReader:NanJingCardReader start...0");
        // The Bluetooth path returns false without polling when there is no service, no stored
        // device, or connectBluetoothDevice returns nonzero. An already connected device skips the
        // reconnect.
        if (Config.bluetoothFlag) {//使用蓝牙
            if (Config.bluetoothService == null)
            {
                LogUtil.d("NanJingCardReader:01");
                return false;
            }
            try {
                LogUtil.d("NanJingCardReader:1");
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
                transactionsArrayList = new ArrayList();//历史记录列表
                doPollingCard();
            } catch (Exception e) {
                // Exceptions from the Bluetooth link are only printed, not reported, and the
                // method continues with the NFC steps below.
                e.printStackTrace();
            }
        }
        Tag tag = mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // CARD_UID is static, so it holds the UID of the last polled tag across all reader
        // instances.
        CardDataCommon.CARD_UID = DataChange.bytesToHexString(mIntent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
        LogUtil.d("CardDataCommon.CARD_UID:" + CardDataCommon.CARD_UID);
        // IsoDep.get returns null when the tag does not support IsoDep.
        card = IsoDep.get(tag);
        transactionsArrayList = new ArrayList();//历史记录列表
        doPollingCard();
        // This reports the outcome of doPollingCard; errorMsg explains a false result.
        return isSuccessed();
    }

    /**
     * 卡片识别结果
     */
    public boolean isSuccessed() {
        // This holds the result of the last doPollingCard call. It stays false until a poll
        // succeeds and is reset at the start of each poll.
        return successed;
    }

    protected void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    private void ShowLog(String msg) {
        LogUtil.d(TAG, (msg));
    }

    private boolean isSwSucc(String sw) {
        // Only the last four hex characters count. 9000 is the ISO 7816 success word, and 9100 and
        // 91AF are the DESFire native OK and additional-frame words. The match is case-sensitive,
        // so "91af" is rejected. A null sw throws here, which doPollingCard turns into errorMsg.
        return (sw.endsWith("9000") || sw.endsWith("9100") || sw.endsWith("91AF"));
    }

    IsoDep card;
    String TAC = "";
    byte[] IV_V = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 识别卡类型
     */

    public void doPollingCard() {
        // CARD_TYPE is reset before any exchange, so a failed or thrown poll leaves it at 0 rather
        // than the previous card's 1 (DESFIRE) or 2 (CPU). It is static and shared by every reader
        // instance.
        CardDataCommon.CARD_TYPE = 0;
        LogUtil.d("NanJingCardReader:doPollingCard start...0");
        try {
            // This is cleared for the same reason. It becomes true only when one of the three
            // selections below returns an accepted status word.
            successed = false;

            // The operator is rebuilt on every poll, so a change to Config.bluetoothFlag between
            // polls takes effect on the next call.
            if (Config.bluetoothFlag) {
                LogUtil.d("NanJingCardReader:doPollingCard bluetooth");
                this.nfcOperator = new CardOperator(Config.bluetoothService);
            } else {
                this.nfcOperator = new CardOperator(this.card);
                LogUtil.d("NanJingCardReader:doPollingCard NFC");
            }

            ShowLog("开始识别卡片类型");
            // The new-DESFIRE selection must come first, with Config.desfireOldFlag set to 1. If
            // it matches, the flag is left at 1 after polling, so reordering these attempts
            // changes the mode left behind for the rest of the session.
            Config.desfireOldFlag = 1;//先按新DESFIRE卡选择
            String selectDESFireCardResult = this.nfcOperator.sendApdu("905a00000301000000");
            if (isSwSucc(selectDESFireCardResult)) {
                CardDataCommon.CARD_TYPE = 1;
                successed = true;
            } else {
                errorMsg = "选择New DESFIRE卡失败";
                Config.desfireOldFlag = 0;//再按旧DESFIRE卡选择
                // This sends the same command bytes as the first attempt. The only difference is
                // Config.desfireOldFlag, now 0, and it stays 0 if polling falls through to the CPU
                // card.
                selectDESFireCardResult = this.nfcOperator.sendApdu("905a00000301000000");
                if (isSwSucc(selectDESFireCardResult)) {
                    CardDataCommon.CARD_TYPE = 1;
                    successed = true;
                } else {
                    errorMsg = "选择 DESFIRE卡失败";
                    // The CPU card is tried only after both DESFIRE selections fail. A match sets
                    // CARD_TYPE to 2 and leaves Config.desfireOldFlag at 0.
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
            // Any exception thrown during selection lands here, including one from a null
            // response, and successed stays false.
            errorMsg = "查询过程中发生异常: " + e.getMessage() + "(" + e.toString() + ")";
        }

    }

    //随机数
    String rndNumber;
}
