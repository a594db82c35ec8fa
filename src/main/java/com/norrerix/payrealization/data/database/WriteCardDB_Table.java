/*
 * Declares typed column handles for the WriteCardDB table, which the adapter and container use for
 * ContentValues keys and query conditions. getAllColumnProperties lists the columns in insert
 * order, and getProperty, also reached through PROPERTY_CONVERTER, turns a column name into its
 * handle.
 */
package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class WriteCardDB_Table {
  public static final Property<String> orderId = new Property<String>(WriteCardDB.class, "orderId");

  public static final Property<String> writeCard = new Property<String>(WriteCardDB.class, "writeCard");

  public static final Property<String> tac = new Property<String>(WriteCardDB.class, "tac");

  /**
   * A LongProperty types saveTime's comparisons and values as long.
   */
  public static final LongProperty saveTime = new LongProperty(WriteCardDB.class, "saveTime");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the same column order as the insert statement.
    return new IProperty[]{orderId,writeCard,tac,saveTime};
  }

  /**
   * Lets a content provider turn column names into properties, using the same lookup as
   * getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String columnName) {
    // Quoting first means a bare name such as tac is compared in its quoted form, so the
    // backticked case labels below match it.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`orderId`": {
        return orderId;
      }
      case "`writeCard`": {
        return writeCard;
      }
      case "`tac`": {
        return tac;
      }
      case "`saveTime`": {
        return saveTime;
      }
      default: {
        // An unknown name throws instead of returning null, so a wrong column fails at lookup
        // time.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
