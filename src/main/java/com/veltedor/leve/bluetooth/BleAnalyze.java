/*
 * Decodes reply frames from a Bluetooth device into string maps and passes each map to the
 * listener held in BleUtils.mCallBackListen. dataAnalysis first checks the 0x8A 0xFF header and
 * the declared length. It then switches on byte 4 (command group) and byte 5 (command), and fills
 * the map with a "head" name, the decoded fields and usually a "result" of Success or Fail.
 * Payload fields start at index 9. The byte before the last is the status, where 0x00 means
 * success for most commands. Balance and record replies also read the static
 * BleUtils.balanceCardType, so that value must be set before those replies are parsed.
 */
package com.veltedor.leve.bluetooth;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到硬件数据解析工具类
 * @Description: 处理收到硬件数据
 */
public class BleAnalyze {
	
	/**
	 * 支付数据反馈
	 */
	public static void PaymentAnalysis(byte[] data){
		// Builds a map whose only entry is a fixed head value and forwards it to the shared
		// listener; the data argument is never read, so every call reports the same thing whatever
		// bytes arrived.
		Map<String, String> result = new HashMap<String, String>();
		result.put("head", "8AFFD0");
		// The listener is called directly on the caller's thread through the static field in
		// BleUtils, which must already be assigned.
		BleUtils.mCallBackListen.getBluetoothData(result);
	}
	
	/**
	 * Expands every payload byte from index 9 up to, but not including, the last two bytes into
	 * four 2-bit values, most significant pair first, each followed by a space. For example byte
	 * 0xB4 (binary 10 11 01 00) adds "2 3 1 0 ", so n payload bytes give 4n numbers in the range 0
	 * to 3, and a frame of 11 bytes or fewer gives an empty string.
	 */
	private static String getSleepBits(byte[] byteArray){
		String str="";
		for(int i=9;i<byteArray.length-2;i++)
		{
			// The mask is applied to the sign-extended int before shifting, so a negative byte
			// cannot leak high bits: (byte)0xC0 & 0xC0 is 0xC0, and shifting by 6 gives 3.
			str+=((byteArray[i] & 0xC0) >> 6)+" ";
			str+=((byteArray[i] & 0x30) >> 4)+" ";	
            str+=((byteArray[i] & 0x0C) >> 2)+" ";
			str+=((byteArray[i] & 0x03))+" ";	
		}
		return str;
	}

	/**
	 * 数据解析，返回给前端
	 */
	public static void dataAnalysis(byte[] data) {
		// The map is created before validation, and every early return below discards it without
		// notifying the listener, so a rejected frame produces no callback at all.
		Map<String, String> result = new HashMap<String, String>();
		// Six bytes are the minimum needed to read the two header bytes, the two length bytes, the
		// group at index 4 and the command at index 5.
		if (data == null || data.length < 6) return;
		// Frames not starting with 0x8A 0xFF fall through this if and are ignored silently.
		if (data[0] == (byte) 0x8A && data[1] == (byte) 0xFF)  {
			String hexData;
			// Bytes 2 and 3 form the big-endian total frame length. Each byte is formatted as two
			// unsigned hex digits and the four digits are parsed in base 16, e.g. 0x00 0x0C gives
			// "000C" = 12.
			String hexLength=String.valueOf(String.format("%02X", data[2]))+String.format("%02X", data[3]);
			int length=Integer.parseInt(hexLength,16);
			// The declared length must equal the received array length exactly, so a truncated
			// frame, or one with extra bytes appended, is dropped.
			if(data.length!=length) return;
			// Within group 0xC7, byte 5 selects the command, and each case sets the head name the
			// listener sees.
			if (data[4] == (byte) 0xC7) {
				switch (data[5]) {
				case (byte) 0x01:
					// Command 0x01 returns here, so it never reaches the listener.
					return;
				case 0x02:
					result.put("head", "getDeviceTime");
					// The timestamp occupies bytes 9 to 15, so 16 bytes are required. A shorter
					// frame is dropped even though the head was already stored, because the map is
					// discarded on return.
					if(data.length<16) return;
					// The status byte sits just before the final byte of every frame; 0x00 means
					// success here and in the cases below.
					if(data[data.length-2]==0x00){
						// The year is bytes 9 and 10 big-endian, e.g. 0x07 0xE8 gives "07E8" =
						// 2024. Month through second are single bytes printed in decimal without
						// zero padding, so the text looks like 2024-1-5 9:3:7.
						String yearHex=String.valueOf(String.format("%02X", data[9]))+String.format("%02X", data[10]);
						String year=String.valueOf(Integer.parseInt(yearHex,16));
						String month=String.valueOf(Integer.parseInt(String.format("%02X",data[11]), 16));
						String day=String.valueOf(Integer.parseInt(String.format("%02X",data[12]), 16));
						String hour=String.valueOf(Integer.parseInt(String.format("%02X",data[13]), 16));
						String minute=String.valueOf(Integer.parseInt(String.format("%02X",data[14]), 16));
						String second=String.valueOf(Integer.parseInt(String.format("%02X",data[15]), 16));
						String time=year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;

						result.put("result", "Success");
						result.put("time", time);
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x03:
					result.put("head", "setSyncTime");
					// Setter replies like this one carry nothing but the status byte, which alone
					// decides Success or Fail.
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x04:
					StringBuilder hexDump4 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump4.append(String.format("%02X", byteChar));
					result.put("head", "getDeviceInfo");
					if(data.length<15) return;
					// The version is bytes 10 to 12 joined with dots, the level is byte 9 and the
					// time is bytes 13 and 14. These are appended as signed Java bytes, unlike the
					// fields masked with 0xFF in other cases.
					result.put("version", data[10] + "." + data[11] + "."
							+ data[12]);
					result.put("level", data[9] + "");
					result.put("time", data[13] + ":" + data[14]);
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x05:  //获取电量数据
					StringBuilder hexDump5 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump5.append(String.format("%02X", byteChar));
					result.put("head", "getDeviceBattery");
					// The battery level is the single byte at index 9, so ten bytes are the
					// minimum.
					if(data.length<10) return;
					result.put("level", data[9]+"");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x06:
					result.put("head", "setPersionInfo");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x07:
					StringBuilder hexDump7 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump7.append(String.format("%02X", byteChar));
					result.put("head", "getPersionInfo");
					if(data.length<16) return;
					// Each field is masked with 0xFF, so values 128 to 255 come out positive
					// rather than as negative Java bytes.
					result.put("height", (data[9]&0xFF)+"");
					result.put("weight", (data[10]&0xFF)+"");
					result.put("sex", (data[11]&0xFF)+"");
					result.put("walkingStep", (data[12]&0xFF)+"");
					result.put("jogingStep", (data[13]&0xFF)+"");
					result.put("runningStep", (data[14]&0xFF)+"");
					result.put("age", (data[15]&0xFF)+"");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x08:
					result.put("head", "setSportTarget");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x09:
					StringBuilder hexDump9 = new StringBuilder(data.length);
					for (byte byteChar : data) {
						hexDump9.append(String.format("%02X", byteChar));
					}
					result.put("head", "getSportTarget");
					if(data.length<11) return;
					// The target is a 16-bit big-endian value from bytes 9 and 10, e.g. 0x27 0x10
					// gives 10000.
					int sport=((data[9]&0xFF)<<8)|(data[10]&0xFF);
					result.put("target", sport+""); 
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x0A:
					StringBuilder hexDump10 = new StringBuilder(data.length);
					for (byte byteChar : data) {
						hexDump10.append(String.format("%02X ", byteChar));
					}
					result.put("head", "getSportData");
					// Reads 16-bit big-endian counters from bytes 9 to 16 and from bytes 25 to 30,
					// so 31 bytes is the minimum; bytes 17 to 24 are not read.
					if(data.length<31) return;
					int steps=((data[9]&0xFF)<<8)|(data[10]&0xFF);
					int dis=((data[11]&0xFF)<<8)|(data[12]&0xFF);
					int cal=((data[13]&0xFF)<<8)|(data[14]&0xFF);
					int sleepTime=((data[15]&0xFF)<<8)|(data[16]&0xFF);
					result.put("steps", steps + "");
					result.put("distance",dis+"" );
					result.put("calories", cal + "");
					result.put("sleepTime", sleepTime + "");
					int walkTime=((data[25]&0xFF)<<8)|(data[26]&0xFF);
					int joggingTime=((data[27]&0xFF)<<8)|(data[28]&0xFF);
					int runningTime=((data[29]&0xFF)<<8)|(data[30]&0xFF);
					result.put("walk", walkTime + "");
					result.put("jog", joggingTime+"");
					result.put("run", runningTime+"");
					// The spaced dump splits into one token per byte, so a token's index equals
					// its byte index.
					String[] hexBytes10=hexDump10.toString().split(" ");
					// Only a 37-byte frame carries a date. Tokens length-6 and length-5 (bytes 31
					// and 32) form the year in base 16, byte 33 is the month and byte 34 the day,
					// leaving byte 35 for the status.
					if(hexBytes10.length==37){
						result.put("date", (Integer.parseInt(hexBytes10[hexBytes10.length-6]+hexBytes10[hexBytes10.length-5],16))+"-"+(Integer.parseInt(hexBytes10[hexBytes10.length-4], 16))+"-"+(Integer.parseInt(hexBytes10[hexBytes10.length-3], 16)));
					}
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x0B:
					StringBuilder hexDump11 = new StringBuilder(data.length);
					for (byte byteChar : data) {
						hexDump11.append(String.format("%02X ", byteChar));
					}
					result.put("head", "getSleepData");
					// The sleep string covers bytes 9 up to the status byte, so in a 39-byte frame
					// it also includes the four date bytes read just below.
					result.put("sleepData", getSleepBits(data));
					String[] hexBytes11=hexDump11.toString().split(" ");
					// As in command 0x0A, the date comes from the fourth- to seventh-last bytes,
					// but only when the frame is exactly 39 bytes.
					if(hexBytes11.length==39){
						result.put("date", (Integer.parseInt(hexBytes11[hexBytes11.length-6]+hexBytes11[hexBytes11.length-5],16))+"-"+(Integer.parseInt(hexBytes11[hexBytes11.length-4], 16))+"-"+(Integer.parseInt(hexBytes11[hexBytes11.length-3], 16)));
					}
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x0C:
					result.put("head", "setSentaryRemind");
					StringBuilder hexDump12 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump12.append(String.format("%02X", byteChar));
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x0D:
					result.put("head", "getSentaryRemind");
					if(data.length<15) return;
					StringBuilder hexDump13 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump13.append(String.format("%02X", byteChar));
					// The week mask is byte 9 as a binary string without leading zeros, e.g. 0x41
					// gives "1000001", so its length depends on the highest bit set.
					result.put("week", Integer.toBinaryString(data[9]&0xFF));
					result.put("interval", (data[10]&0xFF)+"");//间隔
					
					// Start and end times are hour:minute pairs from bytes 11-12 and 13-14,
					// printed unpadded.
					result.put("starttime", (data[11]&0xFF)+":"+(data[12]&0xFF));
					result.put("endtime", (data[13]&0xFF)+":"+(data[14]&0xFF));
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x0E:
					result.put("head", "setAlarm");
					// This reply is always reported as Success; the status byte is not checked.
					result.put("result", "Success");
					break;
				case 0x0F:
					StringBuilder hexDump15 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump15.append(String.format("%02X", byteChar));
					result.put("head", "getAlarm");
					// Three alarms of four bytes each (switch, hour, minutes, week) occupy bytes 9
					// to 20, so 21 bytes are required.
					if(data.length<21) return;
					result.put("oneAlarmSwitch", data[9] + "");
					result.put("oneAlarmHour", data[10] + "");
					result.put("oneAlarmMinutes", data[11] + "");
					result.put("oneAlarmWeek", data[12] + "");
					result.put("twoAlarmSwitch", data[13] + "");
					result.put("twoAlarmHour", data[14] + "");
					result.put("twoAlarmMinutes", data[15] + "");
					result.put("twoAlarmWeek", data[16] + "");
					result.put("threeAlarmSwitch", data[17] + "");
					result.put("threeAlarmHour", data[18] + "");
					result.put("threeAlarmMinutes", data[19] + "");
					result.put("threeAlarmWeek", data[20] + "");
					// A fourth and fifth alarm in bytes 21 to 28 are read only when the frame is
					// longer than 28 bytes; otherwise their keys are absent from the map.
					if(data.length>28){
						result.put("fourAlarmSwitch", data[21] + "");
						result.put("fourAlarmHour", data[22] + "");
						result.put("fourAlarmMinutes", data[23] + "");
						result.put("fourAlarmWeek", data[24] + "");
						result.put("fiveAlarmSwitch", data[25] + "");
						result.put("fiveAlarmHour", data[26] + "");
						result.put("fiveAlarmMinutes", data[27] + "");
						result.put("fiveAlarmWeek", data[28] + "");
					}
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x10:
					result.put("head", "getHeart");
					StringBuilder hexDump17 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump17.append(String.format("%02X", byteChar));
					// Records of nine bytes start at index 9, and 11 is subtracted for the header
					// plus the last two bytes. For example a 29-byte frame gives (29-11)/9 = 2
					// records, at bytes 9-17 and 18-26. Integer division drops any partial record.
					int len=(data.length-11)/9;
					for(int i=0;i<len;i++)
					{
						String str1=String.valueOf(String.format("%02X", data[9+i*9]))+String.format("%02X", data[10+i*9]);
						// The year's four hex digits are parsed as decimal, not hex, so the bytes
						// must hold BCD digits: 0x20 0x24 becomes 2024. A digit A to F makes
						// parseInt throw NumberFormatException, which leaves the method before the
						// listener is called.
						str1=String.valueOf(Integer.parseInt(str1));
						// Month through second use the same BCD reading, e.g. 0x09 becomes 9 and
						// 0x12 becomes 12.
						String str2=str1 +"-"+
								   Integer.parseInt(String.format("%02X", data[11+i*9])) +"-"+
								   Integer.parseInt(String.format("%02X", data[12+i*9])) +" "+
								   Integer.parseInt(String.format("%02X", data[13+i*9])) +":"+
								   Integer.parseInt(String.format("%02X", data[14+i*9])) +":"+
								   Integer.parseInt(String.format("%02X", data[15+i*9]));
						// The value is kept as the raw four hex digits of the record's last two
						// bytes, not converted to a number. Keys are numbered per record: date0
						// and value0, date1 and value1, and so on.
						String minute=String.valueOf(String.format("%02X", data[16+i*9]))+String.format("%02X", data[17+i*9]);
						String date="date"+i;
						String v="value"+i;
						result.put(date, str2);
						result.put(v, minute);
					}
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x11:
					result.put("head", "setSwitchState");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x12:
					StringBuilder hexDump19 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump19.append(String.format("%02X", byteChar));
					result.put("head", "getSwitchState");
					// Five switch flags are read from bytes 9 to 13, so at least 14 bytes are
					// needed; the values are signed byte text.
					if(data.length<14) return;
					result.put("callSwitch", data[9] + "");
					result.put("smsSwitch", data[10] + "");
					result.put("notifySwitch", data[11] + "");
					result.put("disconnectSwitch", data[12] + "");
					result.put("raise", data[13] + "");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x13:
					result.put("head", "setCallState");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x14:
					result.put("head", "setDUF");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x15:
					result.put("head", "sendOtaPackage");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x16:
					result.put("head", "startOTA");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x17:
					StringBuilder hexDump23 = new StringBuilder(data.length);
					for (byte byteChar : data) {
						hexDump23.append(String.format("%02X ", byteChar));
					}
					result.put("head", "getOneHourSportData");
					if(data.length<57) return;
					String str23="";
					// Twenty-four 16-bit big-endian counts from bytes 9 to 56 are joined, each
					// followed by a space, which is why 57 bytes is the minimum.
					for(int i=0;i<48;i+=2){
						str23+=""+(((data[9+i]&0xFF)<<8)|(data[10+i]&0xFF))+" ";
					}
					result.put("oneHourSepts", str23);
					String[] hexBytes23=hexDump23.toString().split(" ");
					// A 63-byte frame carries a date in bytes 57 to 60, read as in command 0x0A.
					if(hexBytes23.length==63){
						result.put("date", (Integer.parseInt(hexBytes23[hexBytes23.length-6]+hexBytes23[hexBytes23.length-5],16))+"-"+(Integer.parseInt(hexBytes23[hexBytes23.length-4], 16))+"-"+(Integer.parseInt(hexBytes23[hexBytes23.length-3], 16)));
					}
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x18:
					result.put("head", "setRemind");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x19: //Reset
					result.put("head", "restoreFactorySettings");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x1A:
					result.put("head", "initOTA");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x1B:
					result.put("head", "setSwitchStateN056");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x1C:
					StringBuilder hexDump28 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump28.append(String.format("%02X", byteChar));
					result.put("head", "getSwitchStateN056");
					// Eight flags come from bytes 9 to 16; the first five share positions and keys
					// with command 0x12.
					if(data.length<17) return;
					result.put("callSwitch", data[9] + "");
					result.put("smsSwitch", data[10] + "");
					result.put("notifySwitch", data[11] + "");
					result.put("disconnectSwitch", data[12] + "");
					result.put("raise", data[13] + "");
					result.put("lowMoney", data[14] + "");
					result.put("sedentary", data[15] + "");
					result.put("sport", data[16] + "");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x20:
					result.put("head", "setWatchZone");
					StringBuilder hexDump32 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump32.append(String.format("%02X", byteChar));
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
					case 0x21:
					result.put("head", "getWathcZone");
					if(data.length<12) return;
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
						// The zone is bytes 9 to 11 as six hex digits, e.g. 0x01 0x08 0x00 gives
						// "010800", and it is stored only on success.
						result.put("zone",
								String.format("%02X", data[9])
										+ String.format("%02X", data[10])+String.format("%02X", data[11]));
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x22:
					result.put("head", "testHeart");
					if(data.length<10) return;
					result.put("result", data[data.length-2]==0x00?"Success":"Fail");
					// The measured value is byte 9 read as an unsigned number.
					result.put("value", (data[9]&0xFF)+"");
					break;
				case 0x26:
					result.put("head", "setProductionDate");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x27:
					StringBuilder hexDump39 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump39.append(String.format("%02X", byteChar));
					result.put("head", "getProductionDate");
					if(data.length<13) return;
					if(data[data.length-2]==0x00){
						// The year comes from bytes 9 and 10 in base 16, and the month and day
						// from bytes 11 and 12; this is the only case that uses hexData.
						hexData=String.valueOf(String.format("%02X", data[9]))+String.format("%02X", data[10]);
						String year=String.valueOf(Integer.parseInt(hexData,16));
						String month=String.valueOf(Integer.parseInt(String.format("%02X",data[11]), 16));
						String day=String.valueOf(Integer.parseInt(String.format("%02X",data[12]), 16));
						String time=year+"-"+month+"-"+day;
						result.put("result", "Success");
						result.put("time", time);
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x31:
					result.put("head", "getSportDataByFiveMinute");
					if(data.length<15) return;
					String year31=String.valueOf(Integer.parseInt(String.format("%02X", data[9])+String.format("%02X", data[10]),16));
					result.put("date", year31+"-"+Integer.parseInt(String.format("%02X",data[11]), 16)+"-"+Integer.parseInt(String.format("%02X",data[12]), 16));
					// Index and days are bytes 13 and 14; the step counts start at byte 15.
					result.put("index", (data[13]&0xFF)+"");
					result.put("days", (data[14]&0xFF)+"");
					String str31="";
					// Pairs of bytes from index 15 become 16-bit big-endian counts. For example a
					// 21-byte frame loops for i = 0 and 2, reading bytes 15-16 and 17-18 before
					// the status at byte 19.
					for(int i=0;i<data.length-17;i+=2){
						str31+=(((data[15+i]&0xFF)<<8)|(data[16+i]&0xFF))+" ";
					}
					result.put("step", str31);
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				default:
					return;
				}
			} else if(data[4]==(byte)0x5E){
				switch (data[5]) {
				case (byte) 0xD0: // SendAPDU
					result.put("head", "SendAPDU");
					StringBuilder hexDumpD0 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDumpD0.append(String.format("%02X ", byteChar));
					String[] hexBytesD0=hexDumpD0.toString().split(" ");
					String strD0="";
					// Copies tokens 9 to length-3, skipping the 9-byte header and the last two
					// bytes; the response bytes are returned as space-separated hex with no status
					// check.
					for(int i=0;i<hexBytesD0.length-9-2;i++){
						strD0+=hexBytesD0[9+i]+" ";
					}
					result.put("result", strD0.trim());
					break;
				case (byte) 0xD7: // 查询余额
					result.put("head", "SEQueryBalances");
					if(data[data.length-2]==0x00){
						StringBuilder hexDumpD8 = new StringBuilder(data.length);
						for (byte byteChar : data)
							hexDumpD8.append(String.format("%02X ", byteChar));
						String[] hexBytesD8=hexDumpD8.toString().split(" ");
						String strD8="";
						for(int i=0;i<hexBytesD8.length-9-2;i++){
							// The payload hex tokens are concatenated without spaces into one
							// digit string.
							strD8+=hexBytesD8[9+i];
						}
						// BleUtils.balanceCardType is read at parse time. Type 1 reads the digits
						// as decimal, so "00001234" gives 12.34. Type 2 reads them as hex, so
						// "00001234" gives 4660/100 = 46.6. Any other type leaves the raw hex
						// string.
						if(BleUtils.balanceCardType==1){//A卡余额需要除以100
							strD8=(Float.parseFloat(strD8)/100)+"";
						}else if(BleUtils.balanceCardType==2){//B卡余额要16进制转成10进制以后，除以100
							strD8=(Integer.parseInt(strD8,16)/100.0f)+"";
						}
						result.put("result", "Success");
						result.put("balances", strD8);
					}else{
						result.put("result", "Fail");
						// A failed query still supplies a balances value of 0.00.
						result.put("balances", "0.00");
					}
					break;
				case (byte) 0xDB: // ASE充值
					result.put("head", "SERecharge");
					if(data.length<10) return;
					// Recharge success is taken from byte 9 rather than from the status byte used
					// elsewhere.
					if(data[9]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case (byte) 0xDD: // 设置交易参数
					result.put("head", "setNFC");
					StringBuilder hexDumpD5 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDumpD5.append(String.format("%02X ", byteChar));
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case (byte) 0xDE: // 读取交易参数
					result.put("head", "getNFC");
					StringBuilder hexDumpD6 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDumpD6.append(String.format("%02X ", byteChar));
					if(data[data.length-2]==0x00){
						// Bytes 9 up to length-3 are written as hex, each followed by a space.
						String str="";
						for(int i=0;i<data.length;i++){
							if(i>8&&i<data.length-2){
								str+=String.format("%02X ", data[i]);
							}
						}
						result.put("value",  str);
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case (byte)0xDC: // ASE查询余额
					result.put("head", "SESetQueryRecond");
					StringBuilder hexDumpD7 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDumpD7.append(String.format("%02X ", byteChar));
					String[] hexBytesD7=hexDumpD7.toString().split(" ");
					String strD7="";
					for(int i=0;i<hexBytesD7.length-9-2;i++){
						strD7+=hexBytesD7[9+i];
					}
					// Unlike command 0xD7, the balances key is always set here: converted on
					// success, and raw hex digits on failure.
					if(data[data.length-2]==0x00){
						if(BleUtils.balanceCardType==1){//A卡余额需要除以100
							strD7=(Float.parseFloat(strD7)/100)+"";
						}else if(BleUtils.balanceCardType==2){//B卡余额要16进制转成10进制以后，除以100
							strD7=(Integer.parseInt(strD7,16)/100.0f)+"";
						}
					}
					result.put("balances", strD7);
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case (byte) 0xD8: // ASE查询记录
					result.put("head", "SEQueryRecond");
					StringBuilder hexDumpD4 = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDumpD4.append(String.format("%02X ", byteChar));
					// The two card types use different record layouts. For any other type neither
					// branch runs, and the map holds only the head.
					if(BleUtils.balanceCardType==1){//A卡
						// Each byte occupies three characters in the dump, so cutting 27
						// characters from the front and 6 from the end removes the 9-byte header
						// and the last two bytes before splitting.
						if(data[data.length-2]==0x00&&data.length>47){
						    // 每47个字节一条记录
						    String[] hexBytesA4=hexDumpD4.toString().substring(27,hexDumpD4.toString().length()-6).split(" ");
						    // Records are 47 tokens long, and integer division drops a partial
						    // record. Date tokens 0-5 stay as hex text after a "20" prefix, cost
						    // tokens 6-11 are read as decimal and divided by 100, and token 42 is
						    // appended. Keys are recond0, recond1 and so on.
						    for(int i=0,j=0;i<hexBytesA4.length/47;i++){
						    	j=i*47;
								String rD="20"+hexBytesA4[j]+"-"+hexBytesA4[j+1]+"-"+hexBytesA4[j+2]
										+" "+hexBytesA4[j+3]+":"+hexBytesA4[j+4]+":"+hexBytesA4[j+5];
								String rCost=Float.parseFloat(hexBytesA4[j+6]+hexBytesA4[j+7]
										+hexBytesA4[j+8]+hexBytesA4[j+9]+hexBytesA4[j+10]+hexBytesA4[j+11])/100+"";
								String rSeal=hexBytesA4[j+12]+hexBytesA4[j+13]+hexBytesA4[j+14]
										+hexBytesA4[j+15]+hexBytesA4[j+16]+hexBytesA4[j+17];
								String rTid=hexBytesA4[j+42];
								String rUCH=hexBytesA4[j+43]+hexBytesA4[j+44];
								result.put("recond"+i,rD+" "+rCost+" "+rTid);
							}
							// The loop only writes numbered keys, so this adds an empty plain
							// recond key alongside them.
							if(result.get("recond")==null){
								result.put("recond", "");
							}
							result.put("result", "Success");
						}else{
							result.put("recond", "");
							result.put("result", "Fail");
						}
					}else if(BleUtils.balanceCardType==2){//B卡
						String hexB4=hexDumpD4.toString();
						// In the spaced dump, the bytes 5E D8 at indexes 4 and 5 start at
						// character 12, and adding 15 lands on character 27, the start of byte 9;
						// the end is the last occurrence of the text 00 06.
						int startB4=hexB4.indexOf("5E D8")+15;
						int endB4=hexB4.lastIndexOf("00 06");
						if(data[data.length-2]==0x00&&startB4<=endB4){
						    String[] hexBytesB4=hexB4.substring(startB4,endB4).trim().split(" ");
						    // If the last two tokens are the status word 6A 83 or 6A 82, that
						    // four-character word alone is returned under recond.
						    if(hexBytesB4.length>=2&&hexBytesB4[hexBytesB4.length-2].equals("6A")&&(hexBytesB4[hexBytesB4.length-1].equals("83")||hexBytesB4[hexBytesB4.length-1].equals("82"))){//状态字 6A 83 / 6A 82 直接返回
						    	result.put("recond", hexBytesB4[hexBytesB4.length-2]+hexBytesB4[hexBytesB4.length-1]);
						    }else{//B卡记录，每25个字节一组
						    	// Otherwise the tokens are grouped in 25s. Each record joins token
						    	// 9, tokens 5 to 8 concatenated, and a date and time built from
						    	// tokens 16 to 22 as hex text.
						    	for(int i=0;i<hexBytesB4.length/25;i++){
						    		result.put("recond"+i,hexBytesB4[i*25+9]+" "+(hexBytesB4[i*25+5]+hexBytesB4[i*25+6]+hexBytesB4[i*25+7]+hexBytesB4[i*25+8])+" "+hexBytesB4[i*25+16]+hexBytesB4[i*25+17]+"-"+hexBytesB4[i*25+18]+"-"+hexBytesB4[i*25+19]+" "+
						    				  hexBytesB4[i*25+20]+":"+hexBytesB4[i*25+21]+":"+hexBytesB4[i*25+22]);
								}
						    }
						    if(result.get("recond")==null){
						    	result.put("recond", "");
						    }
							result.put("result", "Success");
						}else{
							result.put("recond", "");
							result.put("result", "Fail");
						}
					}
					break;
				case (byte) 0xD1: // SE改变程序状态
					result.put("head", "SEPowerState");
					StringBuilder hexDumpD1 = new StringBuilder(data.length);
					for (byte byteChar : data) hexDumpD1.append(String.format("%02X ", byteChar));
					String[] hexBytesD1=hexDumpD1.toString().split(" ");
					String strD1="";
					// Same extraction as 0xD0, returning the payload as space-separated hex, here
					// with a trailing space.
					for(int i=0;i<hexBytesD1.length-9-2;i++){
						strD1+=hexBytesD1[9+i]+" ";
					}
					result.put("attr", strD1);
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				default:
					return;
				}
			}else if (data[4] == (byte) 0xFC) {
				// Group 0xFC has a single command; any other command byte returns without a
				// callback.
				switch (data[5]) {
				case (byte) 0xC3:
					result.put("head", "connectDeviceSure");
					if(data.length<10) return;
					// Success here means byte 9 equals 0x01, not the usual zero status byte.
					if(data[9]==0x01){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				default:
					return;
				}
			}else if (data[4] == (byte) 0xEC) {
				// Group 0xEC holds test-mode commands; 0x01 and 0x03 report only the status byte.
				switch (data[5]) {
				case 0x01:  //进入测试模式
					result.put("head", "setTestModel");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x02:  //读取原始数据
					result.put("head", "setSPIFlash");
					if(data.length<11) return;
					StringBuilder hexDump = new StringBuilder(data.length);
					for (byte byteChar : data)
						hexDump.append(String.format("%02X ", byteChar));
					if(data[data.length-2]==0x00){
						// Drops the 9-byte header and the last two bytes from the spaced dump
						// (three characters per byte), leaving payload hex with a trailing space.
						// The 11-byte minimum keeps the substring bounds valid; an 11-byte frame
						// gives an empty string.
						result.put("font", hexDump.toString().substring(27,hexDump.toString().length()-6));  //去掉前9个字节和最后2个字节
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				case 0x03:  //进入老化测试模式
					result.put("head", "setAgingTest");
					if(data[data.length-2]==0x00){
						result.put("result", "Success");
					}else{
						result.put("result", "Fail");
					}
					break;
				default:
					return;
				}
			}else{
				return;
			}
			// Reached only through a break in one of the switches, since every return above skips
			// it; each accepted frame triggers exactly one callback with the filled map.
			BleUtils.mCallBackListen.getBluetoothData(result);
		}
	}   
	
}
