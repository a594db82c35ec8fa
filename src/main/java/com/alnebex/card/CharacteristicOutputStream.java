/*
 * Sends frames to one GATT characteristic in chunks of at most 20 bytes, one write in flight at a
 * time. write(byte[],int,int) queues a copy of each frame and starts sending when idle. sendNext
 * sends the rest of the current frame before taking the next frame from the queue. Each chunk arms
 * a 10-second WriteTimeoutTask, which resets the writing flag and discards queued frames.
 */
package com.alnebex.card;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

final class CharacteristicOutputStream extends OutputStream
{
	private byte[]						chunk;
	private int							pendingLength;
	private BluetoothGatt				gatt;
	private BluetoothGattCharacteristic	characteristic;
	private byte[]						buffer;

	protected CharacteristicOutputStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		this.gatt = gatt;
		this.characteristic = characteristic;
		buffer = new byte[1024];
	}

	/**
	 * Example: 45 bytes sends bytes 0-19 and keeps 25 in buffer; the next sendNext passes buffer
	 * with length 25, sending 20 more and keeping 5. The buffer grows when a remainder exceeds it,
	 * and chunk is copied out first, so b may be buffer itself.
	 */
	private void sendChunk(byte[] b, int length)
	{
		if (characteristic != null && gatt != null && b != null)
		{
			if (length > 20)
			{
				chunk = new byte[20];
				pendingLength = length - 20;
				if (pendingLength > buffer.length)
					buffer = new byte[pendingLength];
				System.arraycopy(b, 0, chunk, 0, 20);
				System.arraycopy(b, 20, buffer, 0, pendingLength);
			}
			else
			{
				chunk = new byte[length];
				pendingLength = 0;
				System.arraycopy(b, 0, chunk, 0, length);
			}
			writing = true;
			characteristic.setValue(chunk);
			gatt.writeCharacteristic(characteristic);
			WriteTimeoutTask t = new WriteTimeoutTask(this);

			try
			{
				if (timer != null)
				{
					timer.cancel();
				}

				// Each chunk restarts the timeout, cancelling the previous chunk's timer.
				timer = new Timer();
				timer.schedule(t, 10000L);
			}
			catch (Exception e)
			{
				return;
			}
		}
	}

	boolean			writing	= false;
	private Timer	timer	= null;

	@Override
	public final void write(int b)
	{
		// Single-byte writes are dropped; write(byte[]) reaches the ranged write through
		// OutputStream.
		;
	}

	@Override
	public final void write(byte[] b) throws IOException
	{
		super.write(b);
	}

	@Override
	public final void write(byte[] buf, int off, int len)
	{
		synchronized (queue)
		{
			queue.add(Arrays.copyOfRange(buf, off, off + len));
			// under the lock, as sendNext clears it: a frame queued while the last chunk completes is still sent
			if (!writing)
			{
				sendNext();
			}
		}
	}

	ArrayList queue = new ArrayList();

	protected final void sendNext()
	{
		byte[] b = null;
		int len = 0;

		// The remainder of the current frame goes before any queued frame.
		if (pendingLength > 0)
		{
			b = buffer;
			len = pendingLength;
		}
		else
		{
			synchronized (queue)
			{
				if (queue.size() > 0)
				{
					b = (byte[]) queue.get(0);
					queue.remove(0);
				}
				// writing drops to false only when neither a remainder nor a queued frame is left.
				writing = b != null;
			}
			if (b != null)
				len = b.length;
		}
		if (b != null)
		{
			sendChunk(b, len);
		}
	}
}
