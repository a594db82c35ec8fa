/*
 * Drives a Bluetooth LE card reader as one shared instance: it scans for readers, connects over
 * GATT, and sends card APDUs, power commands, time sync and sport-data requests. Each request is
 * queued as a list of byte frames, in commandQueue for the first write characteristic or
 * writeQueue for the second. GattCallback sends the next frame as each write completes, using the
 * state field to pick the queue and to interpret replies. Results return through the listener
 * fields, while PollThread and EventHandler end scans and connection attempts after
 * timeoutSeconds. initialize() must run before scanning or connecting.
 */
package com.ixreno.card;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BleCardReader {
	
	BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
	boolean connected = false;
	private boolean busy = false;
	BluetoothGatt gatt;
	DeviceListener deviceListener;
	ConnectionListener connectionListener;
	private VersionCallback versionCallback;
	ApduSender apduSender;
	PollThread pollThread;

	/**
	 * Filled by GattCallback.onServicesDiscovered from matching UUIDs, and null until then.
	 */
	BluetoothGattCharacteristic notifyCharacteristic = null;
	BluetoothGattCharacteristic writeCharacteristic = null;
	BluetoothGattCharacteristic secondWriteCharacteristic = null;
	BluetoothGattCharacteristic indicateCharacteristic = null;
	
	public Object lock = new Object();
	
	List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	List sortedDevices = new ArrayList();
		
    PowerListener powerListener;
	
	DataListener dataListener;
	
	String softwareVersion = "";
	static AuthInfo authorizer = new AuthInfo();
	
	private BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback2(this);
    private final BluetoothGattCallback gattCallback = new GattCallback(this);
    
	ReadWriteLock rwLock = new ReentrantReadWriteLock();
	 
	/**
	 * Shared by APDU reply assembly and indicate-packet assembly in GattCallback, and cleared once
	 * a reply is complete.
	 */
	List<byte[]> receivedFrames = new ArrayList<byte[]>();
	
	Context context;
	
	private static BleCardReader instance;
	
	/**
	 * Each entry is one command's list of byte[] frames, and sendNextQueued writes them
	 * head-first, one per call.
	 */
	List commandQueue = new ArrayList();
	/**
	 * Starts at -1 until the first request. One field serves both queues, so each request
	 * overwrites the routing GattCallback uses for write completions and notify data;
	 * requestPowerOn also sets GattUuids.STATE_INIT_CODE (5).
	 */
	int state = -1;

	public static final int STATE_APDU = 1;
	public static final int STATE_POWER_ON = 3;
	public static final int STATE_POWER_OFF = 4;
	public static final int STATE_WRITE = 2;
	
	int timeoutSeconds = 15;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the first getInstance
	 * call must come from a Looper thread such as the main thread; delayed tasks and timeout
	 * messages run there.
	 */
	Handler handler = new EventHandler(this);
	        		
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
	
	List writeQueue = new ArrayList();

	private BleCardReader(Context context){
		this.context = context;		
	}
	
	/**
	 * Builds the reader on the first call and keeps that Context, ignoring the argument on later
	 * calls; it must be an Activity, since scanning and requestBluetoothEnable cast it. The shared
	 * authorizer is refilled with fixed values on every call.
	 */
	public static BleCardReader getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new BleCardReader(context);
		}

		authorizer.setCompany("CT");
		authorizer.setBrand("CT");
		authorizer.setDate("2018-04-10");
		authorizer.setVersion("01");
		authorizer.setLocation("中国南京");
		return instance;		
	}
	
	/**
	 * Does nothing while a poll thread is live, so a second timeout's mode is dropped, though the
	 * running thread rereads timeoutSeconds on its next sleep.
	 */
	private void startPolling(int scanMode)
	{
		if(pollThread == null)
		{
			pollThread = new PollThread(this,scanMode);
			pollThread.start();
		}
	}

	/**
	 * Returns false without queuing when not connected or when secondWriteCharacteristic or gatt
	 * is still unset. STATE_WRITE sends write completions to writeQueue, and while it holds,
	 * notify-characteristic data hits the switch default and is ignored.
	 */
	private boolean enqueueWrite(List data)
	{
		if(!isConnected())
			return false;
		else {
			if((secondWriteCharacteristic != null && gatt != null))
			{
				state = STATE_WRITE;
				writeQueue.add(data);
				sendNextWrite();
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * Writes the head command's first frame, then removes that frame, or the whole entry if it was
	 * the last, so each call moves one step. Android's GATT client allows one operation at a time,
	 * so the remaining frames are sent from GattCallback.onCharacteristicWrite after each
	 * successful write; after a failed write they wait for the next call.
	 */
	final synchronized void sendNextQueued()
	{
		if(commandQueue.size() > 0)
		{
			if(((List)commandQueue.get(0)).size() > 0)
			{
				rwLock.readLock().lock();
				{
					writeCharacteristic.setValue((byte[])((List)commandQueue.get(0)).get(0));

					if(((List)commandQueue.get(0)).size() > 1)
						((List)commandQueue.get(0)).remove(((List)commandQueue.get(0)).get(0));
					else
					  commandQueue.remove(commandQueue.get(0));

					gatt.writeCharacteristic(writeCharacteristic);
				}
				rwLock.readLock().unlock();
			}
		}
	}
	
	final synchronized void sendNextWrite()
	{
		if(writeQueue.size() > 0)
		{
			if(writeQueue.size() > 0)
			{
				if(((List)writeQueue.get(0)).size() > 0)
				{
					rwLock.readLock().lock();
					{
						secondWriteCharacteristic.setValue((byte[])((List)writeQueue.get(0)).get(0));

						if(((List)writeQueue.get(0)).size() > 1)
						{
							((List)writeQueue.get(0)).remove(((List)writeQueue.get(0)).get(0));
						}
						else
						{
							writeQueue.remove(writeQueue.get(0));
						}
					}
					rwLock.readLock().unlock();
					
					gatt.writeCharacteristic(secondWriteCharacteristic);
				}
			}
		}
	}
	
	/**
	 * Reads two characters per byte after upper-casing: "0a1F" gives {0x0A, 0x1F}, and an odd last
	 * character is dropped, so "ABC" gives {0xAB}. Null or empty input returns null.
	 */
	public static byte[] hexToBytes(String strHex)
	{
		byte[] ret = null;
		if (strHex == null)
		{
			return null;
		}
		else if (strHex.equals(""))
		{
			return null;
		}
		else
		{
			strHex = strHex.toUpperCase();
			int len = strHex.length() / 2;
			char[] hs = strHex.toCharArray();            
			ret = new byte[len];
			String stmp = "0123456789ABCDEF";
			for (int i = 0; i < len; i++)
			{
				int h = stmp.indexOf(hs[2 * i]) << 4;            
				int l = stmp.indexOf(hs[2 * i + 1]);            
				ret[i] = (byte) (h | l);
			}
			return ret;
		}
	}
	
    public  String queryVersion(VersionCallback callback)
    {
    	versionCallback = callback;
    	callback.setVersion(GattUuids.VERSION_STRING);
    	return GattUuids.VERSION_STRING;
    }
    
    public void initialize()
    {
		bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
    }
    
	public void startScan(int timeout,DeviceListener listener)
	{
		{
			deviceListener = listener;
			
			if(bluetoothAdapter == null)
			{
				return;
			}
			else
			{
				if(devices != null)
					if(devices.size() > 0)
					{
						devices.clear();
					}

				bluetoothAdapter.startLeScan(scanCallback);

				timeoutSeconds = timeout;
				
				startPolling(3);
			}
		}
	}
     
    
	/**
	 * The int is cast to byte, keeping its low 8 bits, so 300 is sent as 44. The reply arrives on
	 * the indicate characteristic as a CMD_REPORT_SPORT packet that GattCallback turns into a
	 * SportData for listener.
	 */
	public void requestSportData(int sportDataCmd ,DataListener listener)
	{
		dataListener = listener;
		
		byte b[] = new byte[1];
		b[0] = (byte)sportDataCmd;
		
		List content = PacketUtil.buildPacket(b,GattUuids.CMD_SPORT_DATA);
		
		enqueueWrite(content);
	}
	 
	public void disconnect(ConnectionListener listener)
	{
		connectionListener = listener;
		if(gatt == null)
		{
			connectionListener.Idisconnect(true);
		}
		else
		{
			gatt.disconnect();
		}
	}


	/**
	 * State STATE_INIT_CODE tells GattCallback that the next notify data answers the power-off.
	 * GattCallback then switches to STATE_POWER_ON and queues the power-on frame, and the answer
	 * after that calls listener.IsePowerOn(true).
	 */
	public void requestPowerOn(PowerListener listener)
	{
		state = GattUuids.STATE_INIT_CODE;
		powerListener = listener;

		// Powers off first; the power-on command is sent once the device answers.
		List queue = new ArrayList();
		queue.add(hexToBytes(GattUuids.POWER_OFF_COMMAND));
		commandQueue.add(queue);
		sendNextQueued();
	}

	public void checkConnected(Boolean isDeep,ConnectionListener listener)
	{
		connectionListener = listener;
		
		if(bluetoothAdapter == null)
		{
			return;
		}
		else
		{
			listener.Iconnect(isActive());
		}
	}
	
	/**
	 * sn goes to getRemoteDevice, so it must be a Bluetooth hardware address. The previous client
	 * is closed first so only one stays open. A mode-2 PollThread makes EventHandler call
	 * Iconnect(false) after timeout seconds, while success is reported by ConnectedTask.
	 */
	public void connect(String sn,int timeout,ConnectionListener listener)
	{
		connectionListener = listener;
		
		if(bluetoothAdapter == null)
		{
			return;
		}
		else
		{
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(sn);

			if(gatt != null)
			{
				gatt.close();
				gatt = null;
			}
			gatt = device.connectGatt(context, false, gattCallback);
			
			timeoutSeconds = timeout;
			
			startPolling(2);
		}
	}
	 
	/**
	 * Android's setCharacteristicNotification only changes local delivery, so each descriptor is
	 * also written with the enable value matching the characteristic's properties; notify takes
	 * precedence when both bits are set.
	 */
	public void enableNotify(boolean enable)
	{
		if(bluetoothAdapter != null && gatt != null)
		{
			gatt.setCharacteristicNotification(notifyCharacteristic, enable);

			for (BluetoothGattDescriptor descriptor : notifyCharacteristic
					.getDescriptors())
			{
				if (descriptor != null) 
				{
					if ((notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
					{
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					} 
					else if ((notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) 
					{
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
					} 

					gatt.writeDescriptor(descriptor);
				}
			}
		}
	}
	
	/**
	 * Content of up to 14 bytes becomes one frame, and longer content becomes the frame list from
	 * ApduFrames.toFrames. Either way it is one commandQueue entry, and GattCallback hands sender
	 * the reassembled reply.
	 */
	public void sendApdu(byte[] apduContent,ApduSender sender)
	{
		apduSender = sender;
		state = STATE_APDU;
		if(apduContent.length <= 14)
		{
			 List queue = new ArrayList();
			 queue.add(ApduFrames.toFrame(apduContent));
			 commandQueue.add(queue);
		}
		else
		{
			commandQueue.add(ApduFrames.toFrames(apduContent));
		}

		sendNextQueued();
	}
	
	public void requestPowerOff(PowerListener listener)
	{
		state = STATE_POWER_OFF;
		powerListener = listener;
		{
			List queue = new ArrayList();
			queue.add(hexToBytes(GattUuids.POWER_OFF_COMMAND));
			commandQueue.add(queue);
			sendNextQueued();
		}
	}
		
	public void enableIndication(boolean enable)
	{
	    if(bluetoothAdapter != null)
	    {
	        if(gatt != null)
	        {
        		boolean success=gatt.setCharacteristicNotification(indicateCharacteristic, enable);
        		  
        	    if(!success)
        	    {
        	    	Log.d("ContentValues","Seting proper notification status for characteristic failed!"); 
        	    }
	
        		for (BluetoothGattDescriptor descriptor : indicateCharacteristic.getDescriptors())
        		{
        			if (descriptor != null) 
        			{
        			  if ((indicateCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
        			  {
        			    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);					
        			  } 
        			  else if ((indicateCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) 
        			  {
        			    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        			  } 

        			  gatt.writeDescriptor(descriptor);
        			}
               }
           }
	    }
	}
    
	public boolean isBluetoothEnabled()
	{
		if(!defaultAdapter.isEnabled())
			return false;
		else
			return true;
	}
	
	public void requestBluetoothEnable()
	{
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		((Activity)context).startActivityForResult(enableBtIntent, 0);
	}
		
	public void stopScan()
	{
		if(bluetoothAdapter == null)
		{
			return;
		}
		else
		{
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}
	
	public boolean isConnected()
	{
		return connected;
	}
	
	public String getSoftwareVersion()
	{
		return softwareVersion;
	}
	
	public boolean isActive()
	{
		if(connected)
			return true;
		else
			return false;
	}
	
	/**
	 * Looks up the Device Information service and its Software Revision characteristic, logging
	 * and stopping at the first missing piece. The value arrives later in
	 * GattCallback.onCharacteristicRead, which stores it for getSoftwareVersion.
	 */
	public void readSoftwareVersion()
	{		
        String rxServiceUuid = GattUuids.SOFTWARE_REVISION_UUID.toString();
        String serviceUuid = GattUuids.DEVICE_INFO_SERVICE_STRING;
        BluetoothGattCharacteristic characteristic=null;
 
        BluetoothGattService service=null; 
        if(bluetoothAdapter == null || gatt == null) {
      	  Log.d("ContentValues","BluetoothAdapter not initialized");
        }
        else
        {
      	   service=gatt.getService(UUID.fromString(serviceUuid));  
        }

        if(service==null){
      	   Log.d("ContentValues","Can not find 'BluetoothGattService'");
        }
        else
        {
      	   characteristic=service.getCharacteristic(UUID.fromString(rxServiceUuid));
      	   if(characteristic==null){
      	      Log.d("ContentValues","Can not find 'BluetoothGattCharacteristic'");
      	   }  
        }
         
        if(characteristic!=null){              
              if(bluetoothAdapter == null || gatt == null)
              {
            	  Log.d("ContentValues","BluetoothAdapter not initialized");
              }
              else
              {
            	  gatt.readCharacteristic(characteristic); 
              }
              
              if(bluetoothAdapter == null || gatt == null)
              {
            	  Log.d("ContentValues","BluetoothAdapter not initialized");
                  return;
              }
              gatt.setCharacteristicNotification(characteristic, true);  
       }
	}
	
	public boolean syncTime()
	{
		return enqueueWrite(PacketUtil.buildPacket(getCurrentTimeBytes(), GattUuids.CMD_TIME));
	}
	
    public AuthInfo getAuthorizer()
    {	
    	return authorizer;
    }
	
	/**
	 * Formats local time as year-month-day-hour-minute-second and packs each field into one byte.
	 * The year is stored as its offset from 2000, so year 2000+n becomes n, and the other fields
	 * go as is.
	 */
	public byte[] getCurrentTimeBytes()
	{
	    byte[] timeBytes = null;
		SimpleDateFormat    formatter    = new    SimpleDateFormat    ("yyyy-MM-dd-HH-mm-ss");      
		Date    curDate    =    new    Date(System.currentTimeMillis());
		String str    =    formatter.format(curDate); 
		String[] date=str.split("-");
		if(date.length>0){
			
			Log.d("--yyyyHHHH:", date[0]+"--"+date[1]+"--"+date[2]+"--"+date[3]);
			timeBytes=new byte[6];
			timeBytes[0]=(byte)(Integer.parseInt(date[0])-2000);
			timeBytes[1]=(byte)(Integer.parseInt(date[1]));
			timeBytes[2]=(byte)(Integer.parseInt(date[2]));
			timeBytes[3]=(byte)(Integer.parseInt(date[3]));
			timeBytes[4]=(byte)(Integer.parseInt(date[4]));
			timeBytes[5]=(byte)(Integer.parseInt(date[5]));
			
		}
		return timeBytes;
	}
}
