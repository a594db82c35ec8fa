/*
 * Adds saveOrUpdate to BaseModel: it updates when exists() finds the row, and saves otherwise.
 */
package com.norrerix.payrealization.data.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MyBaseModel extends BaseModel {

    public void saveOrUpdate(){
        if (exists()) {
            update();
        } else {
            save();
        }
    }
}
