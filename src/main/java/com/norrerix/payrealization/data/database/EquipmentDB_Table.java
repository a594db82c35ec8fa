/*
 * Declares one typed Property per EquipmentDB column for building queries, and maps column names
 * back to those properties. getAllColumnProperties lists them in the same order as the container's
 * bind positions, and PROPERTY_CONVERTER hands content-provider lookups to getProperty.
 * getProperty quotes the name before matching it, so "key" and "`key`" both resolve, while unknown
 * names throw IllegalArgumentException.
 */
package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class EquipmentDB_Table {
  /**
   * Each Property names one EquipmentDB column and builds conditions such as key.eq(...), which
   * the container uses for its primary-key clause.
   */
  public static final Property<String> key = new Property<String>(EquipmentDB.class, "key");

  public static final Property<String> name = new Property<String>(EquipmentDB.class, "name");

  public static final Property<String> code = new Property<String>(EquipmentDB.class, "code");

  public static final Property<String> psgnCode = new Property<String>(EquipmentDB.class, "psgnCode");

  public static final Property<String> aliasCode = new Property<String>(EquipmentDB.class, "aliasCode");

  public static final Property<String> balance = new Property<String>(EquipmentDB.class, "balance");

  public static final Property<String> firmwareVersion = new Property<String>(EquipmentDB.class, "firmwareVersion");

  /**
   * Typed Boolean here, although the container binds the value as the integer 1 or 0.
   */
  public static final Property<Boolean> crtFlag = new Property<Boolean>(EquipmentDB.class, "crtFlag");

  /**
   * changeTime is the only column given LongProperty instead of a generic Property.
   */
  public static final LongProperty changeTime = new LongProperty(EquipmentDB.class, "changeTime");

  public static final Property<String> selectVendor = new Property<String>(EquipmentDB.class, "selectVendor");

  public static final Property<String> selectModel = new Property<String>(EquipmentDB.class, "selectModel");

  public static final Property<String> id = new Property<String>(EquipmentDB.class, "id");

  public static final Property<String> updateTime = new Property<String>(EquipmentDB.class, "updateTime");

  public static final Property<String> remark = new Property<String>(EquipmentDB.class, "remark");

  /**
   * Lets a content provider turn a column name into its property. It only delegates to
   * getProperty, so it throws on the same unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
      @Override
      public IProperty fromName(String name) {
        return EquipmentDB_Table.getProperty(name);
      }
    };

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, listing the columns in the same order as the container's
    // bind positions 1 to 14.
    return new IProperty[]{key,name,code,psgnCode,aliasCode,balance,firmwareVersion,crtFlag,changeTime,selectVendor,selectModel,id,updateTime,remark};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both bare and backticked names match the backticked case labels below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`key`": {
        return key;
      }

      case "`name`": {
        return name;
      }

      case "`code`": {
        return code;
      }

      case "`psgnCode`": {
        return psgnCode;
      }

      case "`aliasCode`": {
        return aliasCode;
      }

      case "`balance`": {
        return balance;
      }

      case "`firmwareVersion`": {
        return firmwareVersion;
      }

      case "`crtFlag`": {
        return crtFlag;
      }

      case "`changeTime`": {
        return changeTime;
      }

      case "`selectVendor`": {
        return selectVendor;
      }

      case "`selectModel`": {
        return selectModel;
      }

      case "`id`": {
        return id;
      }

      case "`updateTime`": {
        return updateTime;
      }

      case "`remark`": {
        return remark;
      }

      // Any name outside these fourteen columns ends here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
