/*
 * Sends cloud search, detail search and reverse-geocoding requests through an asynchronous HTTP
 * client and reports the results to one CloudListener. Each public search method first records the
 * request kind in searchType and sets whether a token is added. It then has buildUrl append token,
 * phone info and signature, and requestUrl issues a GET whose response handler receives this
 * instance. parseResult later turns the JSON body into the result type chosen by searchType, while
 * notifyListener reports an empty result with an error code. Because searchType is one shared
 * field, a response is interpreted by whatever kind was set by the most recent search call.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchClient implements ICloudCenter {
	Handler handler;
	String url;
	private CloudListener listener;
	// 10001: cloud search, 10002: detail search, 10003: reverse geocoding
	private int searchType;
	/**
	 * Read by buildUrl; every search method overwrites it before building, so only reverse
	 * geocoding requests carry the token.
	 */
	private boolean appendToken;
	/**
	 * Set true in the constructor and not changed in this class, so buildUrl signs every URL.
	 */
	private boolean appendSign;
	private AsyncHttpClient httpClient;
	/**
	 * Guards the listener field: setListener waits until a callback running under this lock has
	 * returned before swapping the listener.
	 */
	protected final Lock lock=new ReentrantLock();
	
	public CloudSearchClient(){
		appendToken=true;
		appendSign=true;
		httpClient=new AsyncHttpClient();
		handler=new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Hands the listener a freshly constructed, unparsed result of the type matching searchType
	 * together with the given error code; when no search has set searchType yet (value 0), nothing
	 * is called.
	 */
	private void notifyListener(int error){
		Object result;
		switch (searchType) {
		case 10001:
			lock.lock();
			try{
				result=new CloudSearchResult();
				listener.onGetSearchResult((CloudSearchResult) result, error);
			}finally{
				lock.unlock();
			}
			break;
		case 10002:
			lock.lock();
			try{
				result=new DetailSearchResult();
				listener.onGetDetailSearchResult((DetailSearchResult)result, error);
			}finally{
				lock.unlock();
			}
			break;
		case 10003:
			lock.lock();
			try{
				result=new CloudRgcResult();
				listener.onGetCloudRgcResult((CloudRgcResult) result, error);
			}finally{
				lock.unlock();
			}
			break;
		default:
			break;
		}
	}
	
	final boolean isMainThread(){
		// Threads without a looper get null from myLooper, so they report false here.
		return Looper.myLooper()==Looper.getMainLooper();
	}
	
	/**
	 * A null URL means buildUrl rejected the input, so no request is made and the search method
	 * returns false; otherwise true only means the GET was started, as the answer arrives later.
	 */
	private boolean requestUrl(String url){
		if (url==null) {
			return false;
		}
		httpClient.get(url, new CloudSearchResponseHandler(this));
		return true;
	}
	
	/**
	 * The input must already contain a query string, because every parameter is joined with "&"
	 * rather than "?".
	 */
	private String buildUrl(String url){
		if (url==null||url.equals("")) {
			return null;
		}
		
		String token=HttpClient.getAuthToken();
		if (token==null) {
			// A missing token is reported to the listener synchronously with code -4 before the
			// search method returns false.
			notifyListener(-4);
			return null;
		}
		
		if (appendToken) {
			url+="&token="+AppMD5.encodeUrlParamsValue(token);
		}
		
		url+=HttpClient.getPhoneInfo();
		
		if (appendSign) {
			// The signature is an MD5 over the encoded query after token and phone info were
			// appended, so for "...?q=a&token=t" it covers "q=a&token=t"; parameters added after
			// this point would not be covered.
			Uri uri=Uri.parse(url);
			Uri.Builder builder=uri.buildUpon();
			Uri newUri=builder.build();
			String param=newUri.getEncodedQuery();
			String sign=AppMD5.getSignMD5String(param);
			url+="&sign="+sign;
		}
		
		return url;
	}
	
	/**
	 * If the body is not valid JSON, the exception is only logged and no listener method is called
	 * at all.
	 */
	final void parseResult(String result){
		JSONObject resultJson=null;
		try{
			resultJson=new JSONObject(result);
		}catch(JSONException e){
			e.printStackTrace();
			return;
		}
		
		switch (searchType) {
		case 10001:
			CloudSearchResult cloudSearchResult=new CloudSearchResult();
			try {
				cloudSearchResult.parseFromJSON(resultJson);
			} catch (JSONException e) {
				// A field-level parse failure is logged but the partly filled result is still
				// delivered, with whatever status it holds.
				e.printStackTrace();
			}

			lock.lock();
			try{
				listener.onGetSearchResult(cloudSearchResult, cloudSearchResult.status);
			}finally{
				lock.unlock();
			}
			break;
		case 10002:
			DetailSearchResult detailSearchResult=new DetailSearchResult();
			try {
				detailSearchResult.parseFromJSON(resultJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			lock.lock();
			try {
				listener.onGetDetailSearchResult(detailSearchResult, detailSearchResult.status);
			} finally {
				lock.unlock();
			}
			break;
		case 10003:
			CloudRgcResult cloudRgcResult=new CloudRgcResult();
			try{
				cloudRgcResult.parseFromJSON(resultJson);
			}catch(JSONException e){
				e.printStackTrace();
			}
			
			lock.lock();
			try{
				listener.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
			}finally{
				lock.unlock();
			}
			break;
		default:
			break;
		}		
	}
	
	@Override
	public void setListener(CloudListener cloudListener) {
		lock.lock();
		this.listener=cloudListener;
		lock.unlock();
	}

	@Override
	public boolean searchCloud(String searchUrl) {
		searchType=10001;
		appendToken=false;		
		return requestUrl(buildUrl(searchUrl));
	}

	@Override
	public boolean searchDetail(String detailUrl) {
		searchType=10002;
		appendToken=false;
		return requestUrl(buildUrl(detailUrl));
	}

	@Override
	public boolean searchRgc(String rgcUrl) {
		searchType=10003;
		appendToken=true;
		return requestUrl(buildUrl(rgcUrl));
	}

}
