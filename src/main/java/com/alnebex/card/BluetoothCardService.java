/*
 * Implements IBluetoothInterfaceService for a BLE card reader as a process-wide singleton.
 * getDeviceInfoList scans for a fixed time, collecting advertisers that isCardAdvertisement
 * accepts plus devices already connected over GATT. connectBluetoothDevice takes a MAC from that
 * scan, posts the connect to the main looper and blocks until the session is ready or the link
 * fails. The blocking calls wait on the shared latch that CardGattCallback counts down, so on the
 * main thread the posted connect would only run after the wait timed out. APDU and card-slot calls
 * go through the session that CardGattCallback stores in gattSession.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quanolia.blesevice.DeviceInfo;
import com.quanolia.blesevice.IBluetoothInterfaceService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BluetoothCardService implements IBluetoothInterfaceService
{
	public static boolean		debug			= true;
	/**
	 * Milliseconds; connect and disconnect wait three times connectTimeout, 15 seconds with the
	 * default.
	 */
	public static int			scanTimeout		= 5000;
	public static int			connectTimeout	= 5000;

	volatile static BluetoothCardService	instance;
	Context					context;
	private BluetoothManager			bluetoothManager;
	private BluetoothAdapter			bluetoothAdapter;
	/**
	 * Handshake between the blocking calls and the callbacks: each wait creates a fresh latch, and
	 * CardGattCallback counts down whichever latch is current at that moment.
	 */
	CountDownLatch						latch;
	/**
	 * Device name to model string; seeded with two entries here and replaced by ModelListLoader
	 * when the server returns a non-empty list.
	 */
	HashMap							modelMap;
	BleCardParser						gattSession;

	private BluetoothCardService()
	{
	}

	/**
	 * The first call seeds the model map and starts the loader thread; every call replaces the
	 * stored context with ctx.
	 */
	public static synchronized BluetoothCardService getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new BluetoothCardService();
			instance.modelMap = new HashMap();
			instance.modelMap.put("快刷2", "7205J");
			instance.modelMap.put("AIRIII+S", "7203J");
			new Thread(new ModelListLoader(instance)).start();
		}

		instance.context = ctx;
		return instance;
	}

	/**
	 * Example: "aa:bb:01" becomes "AABB01".
	 */
	static String formatMac(String mac)
	{
		return mac.replace(":", "").toUpperCase();
	}

	ArrayList<Dev>	devices			= new ArrayList();
	HashMap<String, BluetoothDevice> devicesByMac	= new HashMap();
	private BluetoothAdapter.LeScanCallback	scanCallback	= new ScanCallback(this);
	volatile boolean						connected		= false;
	private volatile DeviceInfo				connectedInfo	= null;

	/**
	 * Walks the record as length-prefixed structures, each step skipping b[k]+1 bytes, until the
	 * byte after a length is 0xff, the manufacturer-specific type. The record is accepted if the
	 * two bytes after that type byte match one of two id pairs and more than 8 bytes remain from
	 * k. Example: {02,01,06, 05,ff,a7,b8,...}: k moves from 0 to 3, b[4] is 0xff, and b[5],b[6]
	 * are a7,b8. Reads past the end throw and are caught, giving false.
	 */
	static boolean isCardAdvertisement(byte[] b)
	{
		if (b != null && b.length > 0)
		{
			try
			{
				int k = 0;
				while (b.length > k && (b[k + 1] & 0xff) != 0xff)
				{
					int l = (b[k] & 0xff) + 1;
					if (l == 0)
					{
						break;
					}
					k += l;
				}

				if (b.length > k + 8)
				{
					if (((b[k + 2] & 0xff) == 0xa7 && (b[k + 3] & 0xff) == 0xb8) || ((b[k + 2] & 0xff) == 0x88 && (b[k + 3] & 0xff) == 0x88))
					{
						return true;
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	/**
	 * Uppercases with the root locale before the lookup and falls back to "TestPro" when no
	 * non-empty model is mapped; reads the singleton, so getInstance must have run first.
	 */
	static String lookupModel(String name)
	{
		String model = (String) instance.modelMap.get(name.toUpperCase(Locale.ROOT));
		return TextUtils.isEmpty(model) ? "TestPro" : model;
	}

	/**
	 * Joins response lines without separators; on any failure returns what was read so far,
	 * possibly the empty string.
	 */
	public static String httpGet(String url)
	{
		String result = "";
		BufferedReader in = null;

		try
		{
			URLConnection conn = new URL(url).openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			conn.connect();
			conn.getHeaderFields();

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String line;

			while ((line = in.readLine()) != null)
			{
				result = result + line;
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
		return result;
	}

	BluetoothGatt		gatt;
	BleGattCallback	gattCallback						= new CardGattCallback(this);

	@Override
	public void closeSEChannel()
	{
		if (this.gattSession != null)
		{
			this.gattSession.checkCardRemoved();
			return;
		}
		Log.e("BletransSDKDelegate", "GATT is　NULL");
	}

	@Override
	public int connectBluetoothDevice(DeviceInfo deviceInfo)
	{
		// Returns 0 on success and 1 on failure; the MAC must match a key stored by the last
		// getDeviceInfoList exactly as the adapter reported it.
		if (TextUtils.isEmpty(deviceInfo.getDeviceMac()))
		{
			Log.e("BletransSDKDelegate", "MAC : NULL");

			return 1;
		}
		else if (this.devicesByMac == null || this.devicesByMac.containsKey(deviceInfo.getDeviceMac()))
		{
			if (this.gatt != null && this.connected && this.gatt.getDevice().getAddress().equals(deviceInfo.getDeviceMac()))
			{
				return 0;
			}
			else
			{
				final BluetoothDevice dev = this.devicesByMac.get(deviceInfo.getDeviceMac());
				if (dev == null)
				{
					Log.e("BletransSDKDelegate", "NO DEV FOUND FOR :" + deviceInfo + this.devicesByMac);
					return 1;
				}
				else
				{
					// Releasing the older latch lets a thread still blocked on it return before
					// this wait begins.
					if (this.latch != null)
					{
						this.latch.countDown();
					}

					this.latch = new CountDownLatch(1);
					// The post makes connectGatt run on the main thread after 100 ms;
					// ConnectRunnable stores the returned gatt.
					new Handler(this.context.getMainLooper()).postDelayed(new ConnectRunnable(this, dev), 100L);

					try
					{
						// Released by onSessionReady, or by a lost or failed connection in
						// CardGattCallback; on timeout the result is whatever connected holds.
						this.latch.await((long) (connectTimeout * 3), TimeUnit.MILLISECONDS);
					}
					catch (Exception e)
					{
					}

					// Device info is recorded even when the connect failed, so getDeviceInfo can
					// still report it.
					this.connectedInfo = new DeviceInfo();
					this.connectedInfo.setDeviceMac(deviceInfo.getDeviceMac());
					this.connectedInfo.setDeviceName(TextUtils.isEmpty(dev.getName()) ? "UNKNOW" : dev.getName());
					this.connectedInfo.setDeviceModel(lookupModel(this.connectedInfo.getDeviceName()));
					this.connectedInfo.setDeviceId(formatMac(dev.getAddress()));
					return this.connected ? 0 : 1;
				}
			}
		}
		else
		{
			Log.e("BletransSDKDelegate", "NO DEV FOUND" + this.devicesByMac);
			return 1;
		}
	}

	@Override
	public void disconnectBluetoothDevice()
	{
		// The latch is replaced before disconnecting so the STATE_DISCONNECTED callback releases
		// this wait; the fields are cleared afterwards whether or not the callback came in time.
		this.latch = new CountDownLatch(1);
		if (this.gatt != null)
		{			
			this.gatt.disconnect();
		}
		try
		{
			this.latch.await((long) (connectTimeout * 3), TimeUnit.MILLISECONDS);
		}
		catch (Exception e)
		{
		}
		this.connected = false;
		this.gatt = null;
		this.connectedInfo = null;
	}

	@Override
	public int getDeviceInfo(DeviceInfo deviceInfo)
	{
		DeviceInfo info = this.connectedInfo;
		if (info == null)
			return 1;
		deviceInfo.setDeviceId(info.getDeviceId());
		deviceInfo.setDeviceName(info.getDeviceName());
		deviceInfo.setDeviceMac(info.getDeviceMac());
		deviceInfo.setDeviceModel(info.getDeviceModel());
		return 0;
	}

	@Override
	public List getDeviceInfoList()
	{
		// Releases any caller still waiting on the previous latch; the new one is normally not
		// counted down, so the scan usually lasts the full scanTimeout.
		if (this.latch != null && this.latch.getCount() != 0L)
			this.latch.countDown();
		this.latch = new CountDownLatch(1);
		String err;
		this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (this.bluetoothManager != null)
		{
			this.bluetoothAdapter = this.bluetoothManager.getAdapter();
			if (this.bluetoothAdapter != null)
			{
				this.devices.clear();
				this.devicesByMac.clear();
				// No UUID filter: every advertisement reaches ScanCallback, which does the
				// filtering.
				this.bluetoothAdapter.startLeScan(null, this.scanCallback);
				try
				{
					latch.await(scanTimeout, TimeUnit.MILLISECONDS);
				}
				catch (Exception e)
				{
				}

				// Devices already connected over GATT are added too, with rssi 0, whether or not
				// they passed the advertisement check.
				List<BluetoothDevice> devices = this.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
				if (devices != null && devices.size() > 0)
				{
					for (BluetoothDevice device : devices)
					{
						Dev dev = new Dev();
						dev.setMac(device.getAddress());
						dev.setRssi(0);
						dev.setId(formatMac(device.getAddress()));
						dev.setName(TextUtils.isEmpty(device.getName()) ? "UNKNOW" : device.getName());
						dev.setModel(lookupModel(dev.getName()));
						this.devices.add(dev);
						this.devicesByMac.put(device.getAddress(), device);
					}
				}
				// Strongest signal first; the scan stops only after the connected devices have
				// been merged in.
				Collections.sort(this.devices, new RssiComparator(this));
				this.bluetoothAdapter.stopLeScan(this.scanCallback);
				ArrayList<DeviceInfo> list = new ArrayList();
				for (Iterator iterator = this.devices.iterator(); iterator.hasNext();)
				{
					Dev dev = (Dev) iterator.next();
					DeviceInfo info = new DeviceInfo();
					info.setDeviceId(dev.getId());
					info.setDeviceMac(dev.getMac());
					info.setDeviceModel(dev.getModel());
					info.setDeviceName(dev.getName());
					list.add(info);
				}
				return list;
			}
			err = "getAdapter NULL : BLUETOOTH";
		}
		else
		{
			err = "getSystemService NULL : BLUETOOTH";
		}
		Log.e("BletransSDKDelegate", err);

		// Returns null, not an empty list, when Bluetooth is unavailable.
		return null;
	}

	@Override
	public boolean openSEChannel()
	{
		if (this.gattSession != null)
		{
			return this.gattSession.checkCardInserted();
		}
		Log.e("BletransSDKDelegate", "GATT is　NULL");
		return false;
	}

	@Override
	public boolean queryBluetoothState()
	{
		return this.connected;
	}

	@Override
	public byte[] transiveAPDU(byte[] buffer)
	{
		if (this.gattSession != null)
		{
			return this.gattSession.sendFrame(buffer);
		}
		Log.e("BletransSDKDelegate", "GATT is　NULL");
		return null;
	}
}
