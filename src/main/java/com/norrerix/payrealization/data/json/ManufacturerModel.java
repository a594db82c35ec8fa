/*
 * Reads the bundled manufacturer.json asset as text and parses it into a list of ManufacturerBean
 * through BaseListResp.
 */
package com.norrerix.payrealization.data.json;

import com.norrerix.payrealization.data.bean.ManufacturerBean;
import com.norrerix.payrealization.entrance.BraceletEntrance;
import com.norrerix.payrealization.util.AssetsUtil;

import java.util.List;

public class ManufacturerModel {

    public static List<ManufacturerBean> getManufacturerList(){

        // The asset is read through the Application stored by BraceletEntrance.setApplication, so
        // that call must have run first.
        String manufacturerString = AssetsUtil.getAssetString(BraceletEntrance.getApplication(),"manufacturer.json");
        BaseListResp<ManufacturerBean> listResp = BaseListResp.fromJson( manufacturerString, ManufacturerBean.class );
        return listResp.getResult();
    }
}
