// Stand-in for DBFlow 3 (com.raizlabs.android.dbflow), not served by any registry here: the base of the
// wristband models (through MyBaseModel): save/update/delete/exists run on the model's table through its
// generated ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseModel {
    public void save() {
        getModelAdapter().save(this);
    }

    public void update() {
        getModelAdapter().update(this);
    }

    public void delete() {
        getModelAdapter().delete(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }
}
