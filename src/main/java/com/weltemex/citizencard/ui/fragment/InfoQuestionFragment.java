/*
 * Shows a paged list of common questions fetched from the server, and opens a question list when
 * an item is tapped. update() and pull-to-refresh restart at page 1, and load-more asks for the
 * next page. Each reply comes back through requestSuccess or requestError. These read the
 * isPullRefresh and isLoadMore flags, set before the request, to decide which animation to finish
 * and whether to replace or append list4. The hosting activity is cast to InformationActivity, so
 * the fragment relies on being attached to one.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.ApiUrls;
import com.weltemex.citizencard.network.MessageBuilder;
import com.weltemex.citizencard.network.RequestApi;
import com.weltemex.citizencard.network.TypedCallback;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.ui.activity.QuestionList_Activity;
import com.weltemex.citizencard.ui.adapter.InfoQuestionFragmentAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoQuestionFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, TypedCallback<InfoAllType>, PullToRefreshLayout.OnRefreshListener{

	
	private InfoQuestionFragmentAdapter QuestionListadapter;
	/**
	 * The next page to request, counting from 1. It only moves forward after a full page has been
	 * received.
	 */
	private int pageNum4 = 1;
	private final int pageSize = 10;
	private List<ArticleList> list4;
	/**
	 * The request tag that both callbacks compare against, so replies to other requests are
	 * ignored. Because it is static, every instance shares the same tag.
	 */
	private static int TAG = 200;
	private PullToRefreshLayout ptrl;
	private PullableListView QuestionList;
	private WaittingProgress waittingProgress4;

	private boolean isPullRefresh = false;
	private boolean isLoadMore = false;
	public InfoQuestionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weltemex_fragment_info_question, container, false);
		initView(view);
		return view;
	}
	
	
	private void initView(View v) {
		
		ptrl = (PullToRefreshLayout) v.findViewById(R.id.refresh_view4);
        ptrl.setOnRefreshListener(this);
		QuestionList = (PullableListView) v.findViewById(R.id.question_list);
		
		waittingProgress4 = (WaittingProgress) v.findViewById(R.id.waitting_progress4);
		
		list4 = new ArrayList<ArticleList>();
		QuestionListadapter = new InfoQuestionFragmentAdapter(list4, getActivity());
		QuestionList.setAdapter(QuestionListadapter);
		QuestionList.setOnItemClickListener(this);
		// The list loads on creation only when the host is showing tab 3 and this is its first
		// init. Clearing the flag stops a recreated view from loading again.
		if(((InformationActivity)getActivity()).getItem() == 3 && ((InformationActivity)getActivity()).isFirstInit()){
			update();
			((InformationActivity)getActivity()).setFirstInit(false);
		}
	}
	
	//请求当前页的常见问题数据
	private void initRequest4(){
		JsonObject body = new JsonObject();
		body.addProperty("columnCode", "CJWT");
		body.addProperty("pageNum", pageNum4);
		body.addProperty("pageSize", pageSize);
		RequestApi.postTyped(TAG,
				ApiUrls.actionUrl("selectAllCommonProblemByCode"),
				InfoAllType.class,
				MessageBuilder.buildMessage("selectAllCommonProblemByCode", body),
				this);
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),QuestionList_Activity.class);
		// position indexes list4 directly, because list4 is the list the adapter was built with.
		intent.putExtra("cms_classid", list4.get(position).getCms_classid());
		mystartActivity(intent);
	}

	@Override
	public void requestSuccess(Object tag, InfoAllType response) {
		
		// tag is compared with equals against the autoboxed int, so an Integer 200 matches.
		if(tag.equals(TAG)){
			if(response.getRespInfo().getResult_code().equals("0")){
				if(isLoadMore){
					ptrl.loadmoreFinish(0);
				}
				if(isPullRefresh){
					ptrl.refreshFinish(0);
					// The list is cleared only after the refreshed page arrives, so the old items
					// stay visible while the refresh runs.
					list4.clear();
				}
				list4.addAll(response.getArticleList());
				QuestionListadapter.notifyDataSetChanged();
				waittingProgress4.setLoadSuccess();
				// A short page is treated as the last one. For example, 7 items with pageSize 10
				// turns load-more off and leaves pageNum4 unchanged.
				if(response.getArticleList().size() < pageSize){
					QuestionList.setPullLoadEnable(false);
				}else{
					pageNum4++;
					QuestionList.setPullLoadEnable(true);
				}
			}else{
				if(getActivity() != null && ((InformationActivity)getActivity()).getItem() == 3){
					waittingProgress4.setLoadEmptyInfoToast(true);
				}else{
					waittingProgress4.setLoadEmptyInfoToast(false);
				}
				if(isLoadMore)
					ptrl.loadmoreFinish(1);
				if(isPullRefresh){
					ptrl.refreshFinish(1);
					// onRefresh already reset pageNum4 to 1, so after a failed refresh it is
					// rebuilt from the items still shown. For example, 20 items gives 20 / 10 + 1
					// = 3.
					pageNum4 = list4.size() / pageSize + 1;
				}
			}
			// Both flags are cleared after every tagged reply, so the next reply counts as a plain
			// load unless a new gesture sets them again.
			isLoadMore = false;
			isPullRefresh = false;
		}
	}
	
	@Override
	public void requestError(Object tag, VolleyError error) {
		// A reply is skipped once the fragment is detached. In that case the flags stay set until
		// the next tagged reply.
		if(tag.equals(TAG) && getActivity() != null){
			if(((InformationActivity)getActivity()).getItem() == 3){
				waittingProgress4.setLoadEmptyInfoToast(true);
			}else{
				waittingProgress4.setLoadEmptyInfoToast(false);
			}
			if(isLoadMore)
				ptrl.loadmoreFinish(1);
			if(isPullRefresh){
				ptrl.refreshFinish(1);
				pageNum4 = list4.size() / pageSize + 1;
			}
			isLoadMore = false;
			isPullRefresh = false;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isPullRefresh = true;
		pageNum4 = 1;
		initRequest4();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore = true;
		initRequest4();
	}

	public void update(){
		if(list4 == null)
			return;
		list4.clear();
		QuestionListadapter.notifyDataSetChanged();
		// list4 is null only before initView has run, which is why update() returns early in that
		// case.
		waittingProgress4.setStart();
		pageNum4 = 1;
		initRequest4();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InfoQuestionFragment");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoQuestionFragment");
	}
	
	
}
