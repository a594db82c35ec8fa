package com.weltemex.citizencard.ui;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrinor.njcitizencard.Jobs;
import com.weltemex.citizencard.WelteMexApplication;
import com.weltemex.citizencard.network.StringCallback;
import com.weltemex.citizencard.network.WeatherApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The info module's city weather, which nothing calls: the city's weather id from the module's
 * city table, then the weather service (its stand-in route), the raw JSON handed to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherTest {

	@Test
	public void cityNameGivesThatCitysWeather() throws Exception {
		Jobs.fresh();
		// the info module as the host's MainActivity sets it up
		WelteMexApplication.getInstance().init(RuntimeEnvironment.getApplication());
		final String[] answer = new String[1];
		WeatherApi.fetchWeather("weather", "南京", new StringCallback() {
			@Override
			public void requestSuccess(Object tag, String response) {
				answer[0] = response;
			}

			@Override
			public void requestError(Object tag, VolleyError error) {
				answer[0] = "error";
			}
		});
		Jobs.until(() -> answer[0] != null);
		JsonObject weather = new JsonParser().parse(answer[0]).getAsJsonObject()
				.getAsJsonArray("HeWeather data service 3.0").get(0).getAsJsonObject();
		assertEquals("ok", weather.get("status").getAsString());
		assertEquals("CN101190101", weather.getAsJsonObject("basic").get("id").getAsString());
		assertEquals("南京", weather.getAsJsonObject("basic").get("city").getAsString());
	}
}
