/*
 * Serializable value holder for one Bluetooth device and its current transaction. Every field is a
 * String apart from the unknownResult flag, and each accessor only reads or writes its own field,
 * with no checks or conversion. The Bluetooth address lives in mac and can be reached both as mac
 * and as address, while mac1 and mac2 are separate transaction fields. BluetoothDataUtil copies
 * some of these fields into the shared current-device instance, and ExtendedBluetoothDevice
 * compares devices by mac.
 */
package com.norrerix.payrealization.bluetooth.device;

import java.io.Serializable;

public class BluetoothDeviceContent implements Serializable {
    /**
     * BluetoothDataUtil fills this from EquipmentDB.id when it loads a stored record.
     */
    private String id;//设备id
    private String name;//设备名称
    /**
     * Also read and written through getAddress and setAddress. BluetoothDataUtil loads it from
     * EquipmentDB.code, and ExtendedBluetoothDevice.equals compares it, so it must be non-null for
     * any devices that get compared.
     */
    private String mac;//设备mac地址
    private String orderId;//消费订单ID
    private String orderNo;//智券码
    private String payPwd;//支付密码
    /**
     * Kept as text exactly as set; nothing here parses it, so the number format is up to the
     * caller.
     */
    private String balance;//设备余额
    private String firmwareVersionNumber;//固件版本号
    private String maker;//厂家
    private String model;//型号
    /**
     * BluetoothDataUtil loads this from EquipmentDB.aliasCode.
     */
    private String cardNumber;//卡号（对外卡号）
    private String cardWithinNumber;//芯片ID（卡片内部卡号）
    /**
     * Free text, copied from EquipmentDB.remark by one BluetoothDataUtil overload but not by
     * saveChangeEquipment.
     */
    private String remarks;

    private String pseudoRandomNo;//伪随机数
    private String onlineDealSerialNo;//联机序列号
    /**
     * Independent of the address field mac; setMac and setAddress never touch mac1 or mac2.
     */
    private String mac1;//MAC1
    private String rechargeTranNumber;//充值交易计数
    private String consumptionTranNumber;//消费交易计数
    private String validityDate;//有效期
    /**
     * Like balance, a string the class never validates or converts.
     */
    private String amount;//交易金额
    private String mac2;//MAC2
    private String tac;//TAC信息
    private String lastRechargeAuthCode;//单笔充值码

    private String smkOrderNo;//七彩云消费码
    private String smkFrOrderNo;//七彩云充值码
    /**
     * No time format is enforced; the string is stored as given.
     */
    private String reserveTime;//预约时间

    /**
     * Starts false, so only an explicit setUnknownResult(true) marks the result as unknown.
     */
    private boolean unknownResult; //是否未知结果

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The address is the MAC (the name the etuble-core code uses).
     */
    public String getAddress() {
        return mac;
    }

    public void setAddress(String address) {
        // Writes the same field as setMac, so whichever of the two runs last decides the address.
        this.mac = address;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFirmwareVersionNumber() {
        return firmwareVersionNumber;
    }

    public void setFirmwareVersionNumber(String firmwareVersionNumber) {
        this.firmwareVersionNumber = firmwareVersionNumber;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardWithinNumber() {
        return cardWithinNumber;
    }

    public void setCardWithinNumber(String cardWithinNumber) {
        this.cardWithinNumber = cardWithinNumber;
    }

    public String getPseudoRandomNo() {
        return pseudoRandomNo;
    }

    public void setPseudoRandomNo(String pseudoRandomNo) {
        this.pseudoRandomNo = pseudoRandomNo;
    }

    public String getOnlineDealSerialNo() {
        return onlineDealSerialNo;
    }

    public void setOnlineDealSerialNo(String onlineDealSerialNo) {
        this.onlineDealSerialNo = onlineDealSerialNo;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getRechargeTranNumber() {
        return rechargeTranNumber;
    }

    public void setRechargeTranNumber(String rechargeTranNumber) {
        this.rechargeTranNumber = rechargeTranNumber;
    }

    public String getConsumptionTranNumber() {
        return consumptionTranNumber;
    }

    public void setConsumptionTranNumber(String consumptionTranNumber) {
        this.consumptionTranNumber = consumptionTranNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isUnknownResult() {
        return unknownResult;
    }

    public void setUnknownResult(boolean unknownResult) {
        this.unknownResult = unknownResult;
    }

    public String getLastRechargeAuthCode() {
        return lastRechargeAuthCode;
    }

    public void setLastRechargeAuthCode(String lastRechargeAuthCode) {
        this.lastRechargeAuthCode = lastRechargeAuthCode;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSmkOrderNo() {
        return smkOrderNo;
    }

    public void setSmkOrderNo(String smkOrderNo) {
        this.smkOrderNo = smkOrderNo;
    }

    public String getSmkFrOrderNo() {
        return smkFrOrderNo;
    }

    public void setSmkFrOrderNo(String smkFrOrderNo) {
        this.smkFrOrderNo = smkFrOrderNo;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }
}
