package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for SportDataDB, used to build queries and resolve column names. The order of
 * getAllColumnProperties is id first, then the insert column order of SportDataDB_Adapter.
 */
public final class SportDataDB_Table {
  public static final LongProperty id = new LongProperty(SportDataDB.class, "id");

  public static final Property<String> deviceInfo = new Property<String>(SportDataDB.class, "deviceInfo");

  public static final Property<String> deviceMaker = new Property<String>(SportDataDB.class, "deviceMaker");

  public static final Property<String> deviceCode = new Property<String>(SportDataDB.class, "deviceCode");

  public static final Property<String> statDate = new Property<String>(SportDataDB.class, "statDate");

  public static final Property<String> time = new Property<String>(SportDataDB.class, "time");

  public static final Property<String> steps = new Property<String>(SportDataDB.class, "steps");

  public static final Property<String> distance = new Property<String>(SportDataDB.class, "distance");

  public static final Property<String> calories = new Property<String>(SportDataDB.class, "calories");

  public static final Property<String> detail = new Property<String>(SportDataDB.class, "detail");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,deviceInfo,deviceMaker,deviceCode,statDate,time,steps,distance,calories,detail};
  }

  public static BaseProperty getProperty(String columnName) {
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
      case "`steps`": {
        return steps;
      }
      case "`distance`": {
        return distance;
      }
      case "`calories`": {
        return calories;
      }
      case "`detail`": {
        return detail;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
