package com.norrerix.payrealization.bluetooth.base;

import com.norrerix.payrealization.bluetooth.interfaces.IBalance;
import com.norrerix.payrealization.bluetooth.interfaces.ICardNumber;
import com.norrerix.payrealization.bluetooth.interfaces.IConnect;
import com.norrerix.payrealization.bluetooth.interfaces.IConnectStatus;
import com.norrerix.payrealization.bluetooth.interfaces.IFirmwareVersion;
import com.norrerix.payrealization.bluetooth.interfaces.IPower;
import com.norrerix.payrealization.bluetooth.interfaces.ISearchDevice;

/** 蓝牙主页相关交互抽象类
 */
public abstract class BaseHomeModel implements IBalance,ICardNumber,IConnect,IConnectStatus,IFirmwareVersion,IPower,ISearchDevice {

}
