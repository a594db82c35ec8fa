/*
 * Registers the NJCitizenBaseDriver with the shared DriverManager once, when the application
 * process starts.
 */
package com.obrinor.wristband;

import android.app.Application;

import com.obrinor.wristband.wrapper.DriverManager;
import com.obrinor.sdk.wristband.NJCitizenBaseDriver;

public class ObrinorWristbandApplication extends Application {

	@Override
    public void onCreate() {
        super.onCreate();
        DriverManager.getInstance().register(new NJCitizenBaseDriver());
    }
}
