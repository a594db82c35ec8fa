/*
 * A base fragment that makes screen navigation depend on network availability. When the check
 * passes, it starts the target activity and plays the open transition. Otherwise it shows a custom
 * toast and does not navigate. Subclasses call mystartActivity or mystartActivityForResult instead
 * of the plain start methods.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.NetworkUtils;

public class BaseFragment2 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/** 
	* @Description: 点击跳转动画
	*/
	public void activityAnimationOpen(){
		// overridePendingTransition applies to the transition that was just requested, so this
		// must run right after startActivity. The fragment must be attached, or getActivity()
		// returns null.
		getActivity().overridePendingTransition(R.anim.weltemex_activity_new, R.anim.weltemex_activity_out);
	}
	
	/** 
	* @Description: 点击返回动画
	*/
	protected void activityAnimationClose(){
		getActivity().overridePendingTransition(R.anim.weltemex_activity_back, R.anim.weltemex_activity_finish);
	}
	

	/** 
	* @Description: 页面跳转，进行网络判断 
	*/
	public void mystartActivity(Intent intent){
		// When offline, the intent is dropped and nothing is started. The caller gets no result;
		// the only sign is the toast.
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			startActivity(intent);
			activityAnimationOpen();
		}else{
			setmytoast();
		}
	}
	/** 
	 * @Description: 页面跳转，进行网络判断 
	 */
	protected void mystartActivityForResult(Intent intent, int requestcode){
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			startActivityForResult(intent, requestcode);
			activityAnimationOpen();
		}else{
			setmytoast();
		}
	}
	
	/** 
	 * @Description: 网络异常提示Toast
	 */
	protected void setmytoast(){
		LayoutInflater inflater =  getActivity().getLayoutInflater();
		// The view is inflated with a null parent, so no container supplies layout params for the
		// toast view's root.
		View layout = inflater.inflate(R.layout.weltemex_my_toast, null);
		Toast toast = new Toast(getActivity());
		toast.setView(layout);
		TextView toasttv = (TextView) layout.findViewById(R.id.TextViewInfo);
		toasttv.setText("当前没有网络");
		toast.show();
	}
}
