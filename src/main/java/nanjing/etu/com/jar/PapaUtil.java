/*
 * Singleton adapter that turns the asynchronous BleUtils callbacks into blocking
 * IBluetoothInterfaceService calls for scanning, connecting, disconnecting, secure-element power
 * and APDU exchange. Each operation locks this instance and installs a fresh CallBackDataListener
 * on the shared BleUtils, replacing the one a previous call left there. It then starts the
 * Bluetooth action and waits on a zero-permit Semaphore, which either the callback or a Timer
 * timeout releases. Results pass from the callback thread back to the caller through a one-element
 * String array. The connected device is cached in deviceInfo only after a successful connect and
 * is cleared by disconnect.
 */
package nanjing.etu.com.jar;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.zenritec.njcard.sdk.utils.HexUtils;
import com.quanolia.blesevice.DeviceInfo;
import com.quanolia.blesevice.IBluetoothInterfaceService;
import com.veltedor.leve.bluetooth.BleUtils;
import com.veltedor.lib.utils.CallBackDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class PapaUtil implements IBluetoothInterfaceService {
	/**
	 * Wait limit in milliseconds for SE power changes and APDU replies.
	 */
	private static final int SE_TIME_OUT = 5000;
	/**
	 * Wait limit for a connect outcome, 30 seconds.
	 */
	private static final int CON_TIME_OUT = 30000;
	/**
	 * A scan always lasts this long, because only the timer ends it.
	 */
	private static final int SCAN_TIME_OUT = 5000;
	private static volatile PapaUtil instance = null;
	/**
	 * Shared BleUtils that holds one listener at a time, so each operation overwrites the listener
	 * of the one before.
	 */
	private volatile BleUtils bleUtils;
	/**
	 * Device from the last successful connect; null when nothing is connected.
	 */
	private DeviceInfo deviceInfo = null;
	private Context mContext;

	private PapaUtil() {
	}

	private PapaUtil(Context context) {
		mContext = context;
		// Sets a static BleUtils setting before the instance is created or reused.
		BleUtils.balanceCardType = 2;
		if (BleUtils.getInstance() == null) {
			bleUtils = new BleUtils(context);
		} else {
			bleUtils = BleUtils.getInstance();
		}
	}

	public static PapaUtil getInstance(Context context) {
		// Double-checked locking on the volatile instance field; only the context of the first
		// call is kept, and later contexts are ignored.
		if (instance == null) {
			synchronized (PapaUtil.class) {
				if (instance == null) {
					instance = new PapaUtil(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取内存中已连接的设备
	 * 
	 * @param deviceInfo
	 * @return 0：获取成功 其他：获取失败
	 */
	@Override
	public int getDeviceInfo(DeviceInfo deviceInfo) {
		// Returns 1 when connectBluetoothDevice has cached no device; otherwise it copies the four
		// fields into the caller's object and returns 0.
		if (this.deviceInfo == null)
			return 1;
		deviceInfo.setDeviceId(this.deviceInfo.getDeviceId());
		deviceInfo.setDeviceName(this.deviceInfo.getDeviceName());
		deviceInfo.setDeviceMac(this.deviceInfo.getDeviceMac());
		deviceInfo.setDeviceModel(this.deviceInfo.getDeviceModel());
		return 0;
	}

	/**
	 * 获取附近有效设备列表（只显示名称为PaPa的设备）
	 * 
	 * @return 按信号强度排序的设备列表
	 */
	@Override
	public List<DeviceInfo> getDeviceInfoList() {
		// The instance lock keeps each operation's listener in place until its own wait ends.
		synchronized (PapaUtil.this) {
			List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
			List<ExtendedBluetoothDevice> deviceList = new ArrayList<ExtendedBluetoothDevice>();
			L.i("1");
			
			// Starts with no permits, so acquire below blocks until the timer releases it.
			final Semaphore mSemaphore = new Semaphore(0);
			//蓝牙未打开
			if (!((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
				// With the adapter off, an empty list is returned without scanning.
				return deviceInfoList;
			}
			L.i("2");
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					L.i("-------停止扫描哈！");
					mSemaphore.release();
				}
			}, SCAN_TIME_OUT);// 防阻塞停止扫描
			bleUtils.setCallBackDataListener(new CallBackDataListener() {
				public void getDeviceForScan(BluetoothDevice device, int rssi) {
					// Only devices advertising exactly the name "PaPa" are kept.
					if (!CommonMethod.isEmpty(device.getName())
							&& device.getName().equals("PaPa")) {

						if (device != null) {
							BluetoothDeviceTemp deviceTemp = new BluetoothDeviceTemp(device.getName(),
									device.getAddress());
							ExtendedBluetoothDevice d = new ExtendedBluetoothDevice(deviceTemp, rssi);

							// contains uses the address-based equals, so a repeat sighting is
							// skipped and the first rssi seen stays; sorting after each add keeps
							// the strongest signal first.
							if (!deviceList.contains(d)) {
								deviceList.add(new ExtendedBluetoothDevice(deviceTemp, rssi));
								Collections.sort(deviceList);
								L.i("new device:" + d.getDevice().getName());
							}
						}
					} else
						return;
				}

				public void getBluetoothRSSI(int conStatus, int rssi) {
				}

				public void getBluetoothData(Map<String, String> arrayMap) {
				};

				@Override
				public void getBluetoothConnectState(int conStatus) {
				}
			});
			L.i("开始扫描了");
			// 开启扫描
			bleUtils.starScan();
			// 防阻塞
			try {
				// Blocks for the full SCAN_TIME_OUT, since the scan callback never releases the
				// semaphore.
				mSemaphore.acquire();
				timer.cancel();
				bleUtils.stopScan();
				if (deviceList != null && deviceList.size() > 0) {
					for (ExtendedBluetoothDevice d : deviceList) {
						deviceInfoList.add(new DeviceInfo("", d.getDevice().getName(), d.getDevice().getAddress(), "PaPa"));
					}
				}
			} catch (InterruptedException e) {
				// On interrupt the list is returned empty, because it is filled only after acquire
				// succeeds.
				e.printStackTrace();
			}
			return deviceInfoList;
		}
	}

	@Override
	public boolean queryBluetoothState() {
		L.i("服务端：queryBluetoothState");
		return bleUtils.getBleState();
	}

	@Override
	public int connectBluetoothDevice(DeviceInfo deviceInfo) {
		synchronized (PapaUtil.this) {
			L.i("--server" + Thread.currentThread().getName() + "=" + Thread.currentThread().getId());
			L.i("服务端：connectBluetoothDevice---:" + (deviceInfo == null ? null : deviceInfo.getDeviceMac()));
			// Cleared first and stored again only after a successful connect.
			this.deviceInfo = null;
			// 蓝牙未打开
			if (!((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
				return 1;
			}
			if (deviceInfo == null)
				return 1;
			if (CommonMethod.isEmpty(deviceInfo.getDeviceMac()))
				return 1;
			// 声明一个锁
			final Semaphore mSemaphore = new Semaphore(0);
			// Defaults to failure, and stays "1" if the 30-second timer fires before any
			// connection state arrives.
			final String[] result = { "1" };
			bleUtils.setCallBackDataListener(new CallBackDataListener() {

				public void getDeviceForScan(BluetoothDevice device, int rssi) {
				}

				@Override
				public void getBluetoothRSSI(int conStatus, int rssi) {
				}

				@Override
				public void getBluetoothData(Map<String, String> arrayMap) {
				};

				@Override
				public void getBluetoothConnectState(final int conStatus) {
					L.i("服务端：链接状态---:" + conStatus);
					// States 1 and 3 count as connected and map to 0; any other state means
					// failure.
					result[0] = conStatus == 1 || conStatus == 3 ? "0" : "1";
					// The release runs on a separate thread after a one-second pause, so the
					// caller wakes about a second after the state is reported.
					new Thread() {
						public void run() {
							try {
								L.i("睡眠5s开始");
								sleep(1000);
								L.i("睡眠5s结束");
								mSemaphore.release();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			});
			this.bleUtils.connectDevice(deviceInfo.getDeviceMac());
			// 防阻塞
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					L.i("-------连接无返回结果！");
					mSemaphore.release();
				}
			}, CON_TIME_OUT);
			try {
				L.i("堵塞开始");
				mSemaphore.acquire();
				L.i("堵塞结束");
				timer.cancel();
				L.i("1");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			L.i("返回结果");
			// Only a result of 0 caches the device, so that getDeviceInfo then reports it.
			int ret = Integer.parseInt(result[0]);
			if (ret == 0)
				this.deviceInfo = deviceInfo;
			return ret;
		}
	}

	@Override
	public void disconnectBluetoothDevice() {
		synchronized (PapaUtil.this) {
			L.i("服务端：disconnectBluetoothDevice");
			// Nothing is done when BleUtils reports no connection.
			if(!bleUtils.getBleState())
				return;
			// 声明一个锁
			final Semaphore mSemaphore = new Semaphore(0);
			bleUtils.setCallBackDataListener(new CallBackDataListener() {

				public void getDeviceForScan(BluetoothDevice device, int rssi) {
				}

				@Override
				public void getBluetoothRSSI(int conStatus, int rssi) {
				}

				@Override
				public void getBluetoothData(Map<String, String> arrayMap) {
				};

				@Override
				public void getBluetoothConnectState(final int conStatus) {
					L.i("----disconnectBluetoothDevice--链接状态---:" + conStatus);
					// While the state still reads 1 or 3, the disconnect is requested again; only
					// another state or the 5-second timer releases the wait.
					if (conStatus == 1 || conStatus == 3) {
						bleUtils.disconnectDevice();
					}else {
						mSemaphore.release();
					}
				}
			});
			bleUtils.disconnectDevice();
			// 防阻塞
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					L.i("断开连接无回调");
					mSemaphore.release();
				}
			}, 5000);
			try {
				mSemaphore.acquire();
				timer.cancel();
				// The cache is cleared after the wait whether the callback or the timeout released
				// it; an interrupt leaves it set.
				deviceInfo = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
	}

	@Override
	public byte[] transiveAPDU(byte[] command) {
		synchronized (PapaUtil.this) {
			L.i("服务端：transiveAPDU");
			// When not connected, the ASCII bytes of "1" are returned instead of a device reply.
			if(!bleUtils.getBleState())
				return "1".getBytes();
			// 声明一个锁
			final String[] result = { "1" };
			final Semaphore mSemaphore = new Semaphore(0);
			bleUtils.setCallBackDataListener(new CallBackDataListener() {

				public void getDeviceForScan(BluetoothDevice device, int rssi) {
				}

				@Override
				public void getBluetoothRSSI(int conStatus, int rssi) {
				}

				@Override
				public void getBluetoothData(Map<String, String> arrayMap) {
					L.i("----transiveAPDU");
					for (String k : arrayMap.keySet()) {
						L.i(k + ":" + arrayMap.get(k).replaceAll(" ", ""));
					}
					// The reply is the "result" entry with its spaces removed, decoded from hex at
					// the end of the method.
					result[0] = arrayMap.get("result").replaceAll(" ", "");
					mSemaphore.release();
				}

				@Override
				public void getBluetoothConnectState(int conStatus) {
					L.i("----transiveAPDU--链接状态---:" + conStatus);
					// A state callback also ends the wait, storing "1" for state 1 and "0"
					// otherwise in place of reply data.
					result[0] = conStatus == 1 ? "1" : "0";
					mSemaphore.release();
				}
			});
			String APDUStr = HexUtils.bytesToHexString(command);
			// The command is turned into hex text and parsed back with HexString2Bytes before it
			// is sent.
			bleUtils.SendAPDU(CommonMethod.HexString2Bytes(APDUStr));
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					L.i("-------数据穿透无返回结果！");
					mSemaphore.release();
				}
			}, SE_TIME_OUT);
			try {
				mSemaphore.acquire();
				timer.cancel();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// On timeout the default "1" is what gets decoded.
			return HexUtils.hexStringToBytes(result[0]);
		}
	}

	@Override
	public boolean openSEChannel() {
		synchronized (PapaUtil.this) {
			L.i("服务端：openSEChannel");
			if(!bleUtils.getBleState())
				return false;
			// 声明一个锁
			final String[] result = { "1" };
			final Semaphore mSemaphore = new Semaphore(0);
			bleUtils.setCallBackDataListener(new CallBackDataListener() {

				public void getDeviceForScan(BluetoothDevice device, int rssi) {
				}

				@Override
				public void getBluetoothRSSI(int conStatus, int rssi) {
				}

				@Override
				public void getBluetoothData(Map<String, String> arrayMap) {
					L.i("----openSEChannel");
					for (String k : arrayMap.keySet()) {
						L.i(k + ":" + arrayMap.get(k).replaceAll(" ", ""));
					}
					result[0] = arrayMap.get("result");
					mSemaphore.release();
				}

				@Override
				public void getBluetoothConnectState(int conStatus) {
					L.i("----openSEChannel--链接状态---:" + conStatus);
					// State 1 stores "0" and other states store their number; neither equals
					// "Success", so a state callback always makes this method return false.
					result[0] = conStatus == 1 ? "0" : conStatus + "";
					mSemaphore.release();
				}
			});
			// 1 requests SE power-on.
			bleUtils.SEPowerState(1);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					L.i("-------上电无返回结果！");
					mSemaphore.release();
				}
			}, SE_TIME_OUT);
			try {
				mSemaphore.acquire();
				timer.cancel();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// True only when the data callback's result text is exactly "Success"; a timeout
			// leaves "1" and gives false.
			return result[0].equals("Success") ? true : false;
		}
	}

	@Override
	public void closeSEChannel() {
		synchronized (PapaUtil.this) {
			// Returns at once when not connected; otherwise it waits for any data or state
			// callback, or for the 5-second timer, and ignores what is reported.
			if(!bleUtils.getBleState())
				return;
			// 声明一个锁
			final Semaphore mSemaphore = new Semaphore(0);
			L.i("下电");
			bleUtils.setCallBackDataListener(new CallBackDataListener() {

				public void getDeviceForScan(BluetoothDevice device, int rssi) {
				}

				@Override
				public void getBluetoothRSSI(int conStatus, int rssi) {
				}

				@Override
				public void getBluetoothData(Map<String, String> arrayMap) {
					L.i("----closeSEChannel");
					for (String k : arrayMap.keySet()) {
						L.i(k + ":" + arrayMap.get(k).replaceAll(" ", ""));
					}
					mSemaphore.release();
				}

				@Override
				public void getBluetoothConnectState(int conStatus) {
					L.i("----openSEChannel--链接状态---:" + conStatus);
					mSemaphore.release();
				}
			});
			// 0 requests SE power-off.
			bleUtils.SEPowerState(0);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					L.i("-------下电穿透无返回结果！");
					mSemaphore.release();
				}
			}, SE_TIME_OUT);
			try {
				mSemaphore.acquire();
				timer.cancel();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
	}

}
