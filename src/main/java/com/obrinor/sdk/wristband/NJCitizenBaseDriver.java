/*
 * Supplies the NJ citizen wristband configuration to the wrapper: a new NJWristbandBackServiceImpl
 * per call, NJCitizen-specific wristband info, the API endpoint, the bus card label and a DES key
 * string.
 */
package com.obrinor.sdk.wristband;

import com.obrinor.sdk.net.YTHttpUrl;
import com.zenrelia.framework.android.context.FrameworkContext;
import com.obrinor.wristband.wrapper.Driver;
import com.obrinor.wristband.wrapper.WristbandBackService;
import com.obrinor.wristband.wrapper.WristbandInfo;
import com.obrinor.wristband.wrapper.njcitizen.NJCitizenWristbandInfo;

public class NJCitizenBaseDriver implements Driver {
	@Override
	public WristbandBackService getWristbandBackService(FrameworkContext context) {
		return new NJWristbandBackServiceImpl(context);
	}
	
	@Override
	public WristbandInfo createWristbandInfo(WristbandInfo info) {
		return NJCitizenWristbandInfo.create(info);
	}

	@Override
	public String getApiURL() {
		// The fixed endpoint goes through YTHttpUrl.at before it is returned.
		return YTHttpUrl.at("http://203.0.113.10:7000/openapi/api/service.html");
	}

	@Override
	public String getBusCardName() {
		return "手环卡号";
	}

	@Override
	public String getDESKey() {
		return "YOUR_DES_KEY";
	}

}
