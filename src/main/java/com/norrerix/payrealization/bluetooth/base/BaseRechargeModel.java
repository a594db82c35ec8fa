package com.norrerix.payrealization.bluetooth.base;

import com.norrerix.payrealization.bluetooth.interfaces.IBalance;
import com.norrerix.payrealization.bluetooth.interfaces.ICardNumber;
import com.norrerix.payrealization.bluetooth.interfaces.IPower;
import com.norrerix.payrealization.bluetooth.interfaces.IRecharge;

/** 蓝牙圈存页面相关交互抽象类
 */
public abstract class BaseRechargeModel implements IBalance, ICardNumber, IPower, IRecharge {

}
