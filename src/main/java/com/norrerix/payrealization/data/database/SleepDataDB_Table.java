/*
 * Maps each SleepDataDB column to a DBFlow property. The static fields name the ten columns,
 * getAllColumnProperties lists them in a fixed order, and getProperty turns a column name back
 * into its field. Only id is a LongProperty; every other column, the durations included, is typed
 * as a String property.
 */
package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for SleepDataDB, used to build queries and resolve column names. The order of
 * getAllColumnProperties is id first, then the insert column order of SleepDataDB_Adapter.
 */
public final class SleepDataDB_Table {
  public static final LongProperty id = new LongProperty(SleepDataDB.class, "id");

  public static final Property<String> deviceInfo = new Property<String>(SleepDataDB.class, "deviceInfo");

  public static final Property<String> deviceMaker = new Property<String>(SleepDataDB.class, "deviceMaker");

  public static final Property<String> deviceCode = new Property<String>(SleepDataDB.class, "deviceCode");

  public static final Property<String> statDate = new Property<String>(SleepDataDB.class, "statDate");

  public static final Property<String> time = new Property<String>(SleepDataDB.class, "time");

  /**
   * Both duration columns are text here, though BleSleepBean carries them as int minutes.
   */
  public static final Property<String> deepDuration = new Property<String>(SleepDataDB.class, "deepDuration");

  public static final Property<String> shallowDuration = new Property<String>(SleepDataDB.class, "shallowDuration");

  public static final Property<String> sumSleep = new Property<String>(SleepDataDB.class, "sumSleep");

  public static final Property<String> detail = new Property<String>(SleepDataDB.class, "detail");

  /**
   * Builds a new array on every call, so a caller that changes it affects no other caller.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,deviceInfo,deviceMaker,deviceCode,statDate,time,deepDuration,shallowDuration,sumSleep,detail};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both statDate and `statDate` reach the same
    // case below. That is why every case is written with backticks.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`deviceInfo`": {
        return deviceInfo;
      }
      case "`deviceMaker`": {
        return deviceMaker;
      }
      case "`deviceCode`": {
        return deviceCode;
      }
      case "`statDate`": {
        return statDate;
      }
      case "`time`": {
        return time;
      }
      case "`deepDuration`": {
        return deepDuration;
      }
      case "`shallowDuration`": {
        return shallowDuration;
      }
      case "`sumSleep`": {
        return sumSleep;
      }
      case "`detail`": {
        return detail;
      }
      // Any name outside the ten columns, such as another table's or a misspelt one, ends in
      // IllegalArgumentException rather than null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
