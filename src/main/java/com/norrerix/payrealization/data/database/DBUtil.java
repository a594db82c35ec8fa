/*
 * Static helpers over DBFlow tables for bracelet equipment, sport and sleep records, and
 * write-card records. Equipment lookups key rows by account plus device code, and the
 * current-device methods scan the whole equipment table sorted by changeTime, newest first. Sport
 * and sleep readers build their key from the name and MAC in
 * BraceletEntrance.bluetoothDeviceContent and prune old rows before listing, while the update
 * methods build deviceInfo from deviceMaker plus the upper-cased deviceCode. Methods reading
 * BraceletEntrance.bluetoothDeviceContent need it set before they run.
 */
package com.norrerix.payrealization.data.database;

import android.text.TextUtils;
import android.util.Log;

import com.norrerix.payrealization.bluetooth.util.HealthyUtil;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class DBUtil {

    public DBUtil() {

    }

    /**
     * 根据条件获取指定账号绑定的设备，不存在时新建并保存
     *
     * @param account 账号
     * @param code    手环编号
     */
    public static EquipmentDB getEquipment(String account, String code) {
        // An empty or null account or code yields null before any query, so no record is created
        // for them.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code))
            return null;

        // The key is the plain concatenation of account and code, e.g. account u1 and code AB give
        // u1AB, the same rule EquipmentDB applies when saving without a key.
        String key = account + code;

        Condition key_condition = EquipmentDB_Table.key.eq(key);
        Condition name_condition = EquipmentDB_Table.name.eq(account);
        Condition code_condition = EquipmentDB_Table.code.eq(code);

        EquipmentDB equipment = new Select().from(EquipmentDB.class).where(key_condition).or(name_condition)
                .and(code_condition).querySingle();
        if (equipment != null) {
            return equipment;
        } else {
            // No row found: a new record is filled from BraceletEntrance.bluetoothDeviceContent,
            // which must therefore be non-null here, and saved at once; changeTime set to now puts
            // it first in getEquipmentList.
            EquipmentDB equipmentDB = new EquipmentDB();
            equipmentDB.name = account; //当前桥接帐号
            equipmentDB.code = code;  //机器码
            equipmentDB.changeTime = System.currentTimeMillis();
            equipmentDB.selectVendor = BraceletEntrance.bluetoothDeviceContent.getMaker();
            equipmentDB.selectModel = BraceletEntrance.bluetoothDeviceContent.getModel();
            equipmentDB.key = equipmentDB.name + equipmentDB.code;
            equipmentDB.id = BraceletEntrance.bluetoothDeviceContent.getId();
            equipmentDB.remark = BraceletEntrance.bluetoothDeviceContent.getRemarks();
            equipmentDB.key = equipmentDB.name + equipmentDB.code;
            equipmentDB.save();
            return equipmentDB;
        }
    }

    /**
     * 获取当前账号绑定的手环列表
     *
     * @return 手环列表
     */
    public static List<EquipmentDB> getEquipmentList() {
        // Returns every stored equipment row with no account filter, newest changeTime first; this
        // order decides which record getCurrentEquipment picks.
        return new Select().from(EquipmentDB.class).orderBy(EquipmentDB_Table.changeTime, false).queryList();
    }


    /**
     * 获取当前账号的当前手环
     *
     * @return 当前手环
     */
    public static EquipmentDB getCurrentEquipment() {
        // Reading the current device also writes: the first flagged row in changeTime order gets
        // changeTime reset to now and is saved, keeping it at the head of later lists; null when
        // no row is flagged.
        List<EquipmentDB> equipmentDBList = getEquipmentList();
        for (EquipmentDB equipmentDB : equipmentDBList) {
            if (equipmentDB.crtFlag) {
                //将crtFlag设置为true的设为当前手环
                equipmentDB.changeTime = System.currentTimeMillis();
                equipmentDB.saveOrUpdate();

                return equipmentDB;
            }
        }
        return null;
    }

    /**
     * 重置当前账户的当前设备
     */
    public static void resetCrtFlag() {
        // Clears crtFlag on every stored row, saving each separately; afterwards
        // getCurrentEquipment returns null until some row is flagged again.
        List<EquipmentDB> equipmentDBList = getEquipmentList();
        for (EquipmentDB equipmentDB : equipmentDBList) {
            setCrtFlag(equipmentDB, false);
        }
    }

    /**
     * A null record is ignored; otherwise the flag is written and the row saved through
     * EquipmentDB.saveOrUpdate, which fills an empty key from name plus code.
     */
    public static void setCrtFlag(EquipmentDB equipmentDB, boolean crtFlag) {
        if (equipmentDB == null)
            return;
        equipmentDB.crtFlag = crtFlag;
        equipmentDB.saveOrUpdate();
    }

    /**
     * 清除保存的手环设备
     */
    public static void clearEquipment() {
        List<EquipmentDB> equipmentDBList = getEquipmentList();
        for (EquipmentDB equipmentDB : equipmentDBList) {
            equipmentDB.delete();
        }
    }

    /**
     * 获取指定帐号，指定的手环设备
     *
     * @param account 账号
     * @param code    手环编号
     * @return 设备
     */
    public static EquipmentDB getAppointEquipment(String account, String code) {
        // Same lookup as getEquipment, but a miss returns null instead of creating and saving a
        // record.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code))
            return null;

        String key = account + code;

        Condition key_condition = EquipmentDB_Table.key.eq(key);
        Condition name_condition = EquipmentDB_Table.name.eq(account);
        Condition code_condition = EquipmentDB_Table.code.eq(code);

        EquipmentDB equipment = new Select().from(EquipmentDB.class).where(key_condition).or(name_condition)
                .and(code_condition).querySingle();
        return equipment;
    }


    /**
     * 获取最新运动数据
     */
    public static SportDataDB getSportData() {
        if (TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getName()) ||
                TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getMac()))
            return null;
        else {
            // Needs both device name and MAC non-empty; the key is name followed by MAC, e.g. B1
            // and 00:11 give B100:11, and ordering by time descending makes querySingle return the
            // latest row.
            String deviceInfo = BraceletEntrance.bluetoothDeviceContent.getName() + BraceletEntrance.bluetoothDeviceContent.getMac();
            SportDataDB sportDataDB = new Select().from(SportDataDB.class)
                    .where(SportDataDB_Table.deviceInfo.eq(deviceInfo))
                    .orderBy(SportDataDB_Table.time, false).querySingle();
            return sportDataDB;
        }
    }


    /**
     * 获取最新睡眠数据
     */
    public static SleepDataDB getSleepData() {
        if (TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getName()) ||
                TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getMac()))
            return null;
        else {
            // Same key and ordering as getSportData, applied to sleep rows.
            String deviceInfo = BraceletEntrance.bluetoothDeviceContent.getName() + BraceletEntrance.bluetoothDeviceContent.getMac();
            SleepDataDB sleepDataDB = new Select().from(SleepDataDB.class)
                    .where(SleepDataDB_Table.deviceInfo.eq(deviceInfo))
                    .orderBy(SleepDataDB_Table.time, false).querySingle();
            return sleepDataDB;
        }
    }

    /**
     * 获取当前设备的运动数据列表
     */
    public static List<SportDataDB> getSportDataList() {
        if (TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getName()) ||
                TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getMac()))
            return null;
        else {
            String deviceInfo = BraceletEntrance.bluetoothDeviceContent.getName() + BraceletEntrance.bluetoothDeviceContent.getMac();
            // Before reading, rows whose time is below the cutoff from
            // HealthyUtil.getTenLongTimeWithDay(6), passed as a string, are deleted for every
            // device, not only the current one.
            SQLite.delete(SportDataDB.class).where(SportDataDB_Table.time
                    .lessThan(String.valueOf(HealthyUtil.getTenLongTimeWithDay(6)))).execute();

            // Remaining rows for the current name-plus-MAC key, newest time first; the loop below
            // only logs them.
            List<SportDataDB> sportDataDBList = new Select().from(SportDataDB.class)
                    .where(SportDataDB_Table.deviceInfo.is(deviceInfo))
                    .orderBy(SleepDataDB_Table.time, false).queryList();
            for (int i = 0; i < sportDataDBList.size(); i++) {
                SportDataDB sportDataDB = sportDataDBList.get(i);
                Log.d("PaPaHealthy", "i=" + i + ",statDate=" + sportDataDB.statDate +
                        ",deviceInfo=" + sportDataDB.deviceInfo +
                        ",time=" + sportDataDB.time +
                        ",calories=" + sportDataDB.calories + ",steps=" + sportDataDB.steps +
                        ",detail=" + sportDataDB.detail);
            }
            return sportDataDBList;
        }
    }

    /**
     * 获取当前设备的睡眠数据列表
     */
    public static List<SleepDataDB> getSleepDataList() {
        if (TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getName()) ||
                TextUtils.isEmpty(BraceletEntrance.bluetoothDeviceContent.getMac()))
            return null;
        else {
            String deviceInfo = BraceletEntrance.bluetoothDeviceContent.getName() + BraceletEntrance.bluetoothDeviceContent.getMac();
            // Same pruning as getSportDataList: sleep rows of every device below the cutoff are
            // removed before the query.
            SQLite.delete(SleepDataDB.class).where(SleepDataDB_Table.time
                    .lessThan(String.valueOf(HealthyUtil.getTenLongTimeWithDay(6)))).execute();

            List<SleepDataDB> sleepDataDBList = new Select().from(SleepDataDB.class)
                    .where(SleepDataDB_Table.deviceInfo.is(deviceInfo))
                    .orderBy(SleepDataDB_Table.time, false).queryList();
            return sleepDataDBList;
        }
    }


    /**
     * 更新或保存运动数据
     */
    public static void updateSportData(SportDataDB sportData) {
        // deviceCode is upper-cased so ab12 and AB12 map to one key; deviceInfo becomes maker plus
        // code, e.g. maker M and code ab12 give MAB12.
        if (sportData != null && !TextUtils.isEmpty(sportData.deviceCode))
            sportData.deviceCode = sportData.deviceCode.toUpperCase();

        sportData.deviceInfo = sportData.deviceMaker + sportData.deviceCode;
        // A row with the same deviceInfo and time means the record already exists, so only its
        // steps, distance, calories and detail are rewritten.
        SportDataDB oldSportData = new Select().from(SportDataDB.class).where(SportDataDB_Table.deviceInfo.is(sportData.deviceInfo)).and(SportDataDB_Table.time.is(sportData.time)).querySingle();
        // The update runs asynchronously, so a read straight after this call may still see the old
        // values; with no match the record is saved instead.
        if (oldSportData != null)
            SQLite.update(SportDataDB.class).set(SportDataDB_Table.steps.eq(sportData.steps),
                    SportDataDB_Table.distance.eq(sportData.distance),
                    SportDataDB_Table.calories.eq(sportData.calories),
                    SportDataDB_Table.detail.eq(sportData.detail)).where(SportDataDB_Table.deviceInfo.is(oldSportData.deviceInfo)).and(SportDataDB_Table.time.is(oldSportData.time)).async().execute();
        else
            sportData.saveOrUpdate();
    }

    /**
     * 更新或保存睡眠数据
     */
    public static void updateSleepData(SleepDataDB sleepData) {
        if (sleepData != null && !TextUtils.isEmpty(sleepData.deviceCode))
            sleepData.deviceCode = sleepData.deviceCode.toUpperCase();

        // Same key rule as updateSportData; SleepDataDB.save and saveOrUpdate rebuild deviceInfo
        // from maker and code, reaching the same value.
        sleepData.deviceInfo = sleepData.deviceMaker + sleepData.deviceCode;
        SleepDataDB oldSleepData = new Select().from(SleepDataDB.class).where(SleepDataDB_Table.deviceInfo.is(sleepData.deviceInfo)).and(SleepDataDB_Table.time.is(sleepData.time)).querySingle();
        // An existing row gets its deep, shallow, total and detail values rewritten
        // asynchronously; otherwise the record is inserted.
        if (oldSleepData != null)
            SQLite.update(SleepDataDB.class).set(SleepDataDB_Table.deepDuration.eq(sleepData.deepDuration),
                    SleepDataDB_Table.shallowDuration.eq(sleepData.shallowDuration),
                    SleepDataDB_Table.sumSleep.eq(sleepData.sumSleep),
                    SleepDataDB_Table.detail.eq(sleepData.detail)).where(SleepDataDB_Table.deviceInfo.is(oldSleepData.deviceInfo)).and(SleepDataDB_Table.time.is(oldSleepData.time)).async().execute();
        else
            sleepData.saveOrUpdate();
    }


    /**
     * Deletes sport and sleep rows whose deviceInfo equals the given string exactly; returns false
     * only for an empty or null argument, true otherwise.
     */
    public static boolean clearHeathDataList(String account) {
        if (TextUtils.isEmpty(account))
            return false;
        else {
            SQLite.delete(SportDataDB.class).where(SportDataDB_Table.deviceInfo.eq(account)).execute();
            SQLite.delete(SleepDataDB.class).where(SleepDataDB_Table.deviceInfo.eq(account)).execute();
            return true;
        }
    }


    /**
     * Returns the stored record for the order, or a new unsaved WriteCardDB with no fields set
     * here, so the caller must fill and save it.
     */
    public static WriteCardDB createWriteCard(String orderNo) {
        if (TextUtils.isEmpty(orderNo))
            return null;

        WriteCardDB writeCardDB = new Select().from(WriteCardDB.class).where(WriteCardDB_Table.orderId.eq(orderNo)).querySingle();
        if (writeCardDB != null)
            return writeCardDB;
        else
            return new WriteCardDB();
    }

    /**
     * Returns the stored record for the order or null; unlike createWriteCard it never builds a
     * new one.
     */
    public static WriteCardDB getWriteCard(String orderNo) {
        if (TextUtils.isEmpty(orderNo))
            return null;

        WriteCardDB writeCardDB = new Select().from(WriteCardDB.class).where(WriteCardDB_Table.orderId.eq(orderNo)).querySingle();
        if (writeCardDB != null)
            return writeCardDB;
        else
            return writeCardDB;
    }

    /**
     * Removes the record for one order if present; an empty id or a miss does nothing.
     */
    public static void clearWriteCard(String orderId) {
        if (TextUtils.isEmpty(orderId))
            return;
        WriteCardDB writeCardDB = new Select().from(WriteCardDB.class).where(WriteCardDB_Table.orderId.eq(orderId)).querySingle();
        if (writeCardDB != null) {
            writeCardDB.delete();
        }
    }

    public static void clearWriteCard() {
        // Deletes records whose saveTime is over a day old: 24 * 60 * 60 * 1000 is 86,400,000 ms,
        // so a row saved at t survives until t + 86,400,000.
        SQLite.delete(WriteCardDB.class).where(WriteCardDB_Table.saveTime.lessThan(System.currentTimeMillis() - 24 * 60 * 60 * 1000)).execute();
    }
}
