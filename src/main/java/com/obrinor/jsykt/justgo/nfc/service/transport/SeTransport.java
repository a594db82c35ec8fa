/*
 * Transport over an embedded secure element reached through the Open Mobile API, reporting type 1.
 * connect opens a session on a reader whose name contains "eSE". transceive opens a basic channel
 * for each SELECT and sends every other command on that channel, so a SELECT must come first.
 * close ends only the channel; disconnect also closes the session and shuts the SEService down.
 */
package com.obrinor.jsykt.justgo.nfc.service.transport;

import android.text.TextUtils;

import java.util.Arrays;

import com.obrinor.jsykt.justgo.nfc.util.HexUtils;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

/**
 * @desc: SE芯片传输数据层
 */
public class SeTransport implements Transport {

	private SEService seService;

	private Session session;

	private Channel channel;

	static final byte[] AID = new byte[] { (byte) 0XA0, (byte) 0X00, (byte) 0X00, (byte) 0X01, (byte) 0X51,
			(byte) 0X00, (byte) 0X00, (byte) 0X00 };

	static final byte[] CPLC_COMMAND = new byte[] { (byte) 0X80, (byte) 0XCA, (byte) 0X9F, (byte) 0X7F, (byte) 0X00 };

	/**
	 * Filled by the first successful getIdentifier call, then returned on later calls without
	 * touching the card.
	 */
	private transient String cachedSerial;

	public SeTransport(SEService seService) {
		this.seService = seService;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void connect() throws Exception {
		// An open session is reused; otherwise any leftover channel is closed before a new session
		// is sought.
		if (session != null && !session.isClosed()) {
			return;
		}
		close();
		for (Reader reader : seService.getReaders()) {
			if (reader.getName().indexOf("eSE") >= 0) {
				session = reader.openSession();
				return;
			}
		}
		// Reached when no reader name contains "eSE", including when there are no readers at all.
		throw new Exception("not support");
	}

	@Override
	public boolean isConnected() {
		return session != null && !session.isClosed();
	}

	@Override
	public void close() {
		if (channel != null) {
			channel.close();
		}
		channel = null;
	}

	@Override
	public void disconnect() {
		close();
		if (session != null) {
			session.close();
		}
		session = null;
		seService.shutdown();
	}

	@Override
	public String getIdentifier() throws Exception {
		if (!TextUtils.isEmpty(cachedSerial)) {
			return cachedSerial;
		}
		// This local shadows the field, so reading the identifier leaves transceive's channel
		// alone; the finally block closes it even if transmit throws.
		Channel channel = session.openBasicChannel(AID);
		try {
			byte[] buf = channel.transmit(CPLC_COMMAND);
			return cachedSerial = HexUtils.bytesToHex(buf, 3, buf.length - 5);
		} finally {
			if (channel != null) {
				channel.close();
			}
		}
	}

	@Override
	public byte[] transceive(byte[] data) throws Exception {
		if (isSelectCommand(data)) {
			if (channel != null) {
				channel.close();
			}
			// Byte 4 is the data length, so with data[4] = 8 the AID is bytes 5 through 12. The
			// earlier channel is closed first, so only one stays open.
			channel = session.openBasicChannel(Arrays.copyOfRange(data, 5, data[4] + 5));
			return channel.getSelectResponse();
		}
		return channel.transmit(data);
	}

	private boolean isSelectCommand(byte[] data) {
		return data.length > 4 && Arrays.equals(Arrays.copyOfRange(data, 0, 4), new byte[] { 0, (byte) 0XA4, 4, 0 });
	}
}
