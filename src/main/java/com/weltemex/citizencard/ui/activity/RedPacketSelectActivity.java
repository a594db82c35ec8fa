/*
 * Lets the user search for whom to send a red packet to. Spaces are stripped from input_edt as the
 * text changes, the clear button empties the field, and the search button runs FuzzySearch.
 * FuzzySearch refills the list behind a SearchResultRedpacketAdapter and toggles empty_text.
 * Matching is done locally, on which digit sequences the query contains, with no request sent.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.TypedCallback;
import com.weltemex.citizencard.util.StringUtils;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.ui.adapter.SearchResultRedpacketAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout.OnRefreshListener;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketSelectActivity extends BaseActivity2 implements
		OnItemClickListener, TypedCallback<InfoAllType>, OnRefreshListener {

	private EditText inputEdt;
	View clearBtn;
	private Button searchBtn;

	private ArrayList<String> List;
	private SearchResultRedpacketAdapter adapter;
	private PullableListView resultList;
	private PullToRefreshLayout ptrl;
	private TextView empty_text;
	private WaittingProgress waittingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weltemex_red_packet_select);
		init();
	}

	private void init() {

		changebBg(R.color.red_bg, R.string.red_packet_send_object);

		inputEdt = (EditText) findViewById(R.id.input_edt);
		// Kept as a plain View, because only its click listener is used.
		clearBtn = (ImageView) findViewById(R.id.clear_btn);
		searchBtn = (Button) findViewById(R.id.search_btn);

		empty_text = (TextView) findViewById(R.id.red_packet_empty_text);
		resultList = (PullableListView) findViewById(R.id.result_list);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		waittingProgress = (WaittingProgress) findViewById(R.id.waitting_progress);
		waittingProgress.setEnd();
		resultList.setOnItemClickListener(this);

		clearBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		List = new ArrayList<String>();
		adapter = new SearchResultRedpacketAdapter(RedPacketSelectActivity.this,
				List);
		resultList.setAdapter(adapter);

		// 去掉空格
		inputEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The space check also ends the recursion: setText below fires this watcher again,
				// and that second pass finds no space and does nothing.
				if (!TextUtils.isEmpty(s.toString()) && s.toString().contains(" ")) {
					// For example, "13 8" splits into "13" and "8" and becomes "138". Consecutive
					// spaces give empty parts that add nothing.
					String[] parts = s.toString().split(" ");
					String withoutSpaces = "";
					for (int i = 0; i < parts.length; i++) {
						withoutSpaces += parts[i];
					}
					inputEdt.setText(withoutSpaces);
					// start is where the edit began. Typing a space after "13" gives start 2, and
					// the cursor returns to index 2, where the space would have been.
					inputEdt.setSelection(start);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	/**
	 * iserror decides whether empty_text shows before matching, and any match hides it again.
	 * "186" is tested first because every string containing "186" also contains "18". So "13186"
	 * yields two rows, "1800" one row, and "1234" none, which leaves empty_text visible when
	 * iserror is true.
	 */
	final void FuzzySearch(String s, boolean iserror) {

		if (iserror) {
			empty_text.setVisibility(View.VISIBLE);
		} else {
			empty_text.setVisibility(View.GONE);
		}

		// Clearing first makes each search replace the previous rows instead of adding to them.
		List.clear();
		if (s.contains("186")) {
			List.add("1");
			List.add("1");
			empty_text.setVisibility(View.GONE);
		} else if (s.contains("18")) {
			List.add("1");
			empty_text.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void requestSuccess(Object tag, InfoAllType type) {

	}

	@Override
	public void requestError(Object tag, VolleyError error) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.clear_btn) {

			inputEdt.setText("");

		} else if (v.getId() == R.id.search_btn) {

			// An empty query shows a prompt toast and returns before FuzzySearch, so the previous
			// results stay on screen.
			if (StringUtils.isEmpty(inputEdt.getText().toString())) {
				Toast.makeText(RedPacketSelectActivity.this, "请输入要搜索的内容",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Passing true makes an unmatched query show empty_text.
			FuzzySearch(inputEdt.getText().toString(), true);

		}

	}

	@Override
	public void onResume() {
		super.onResume(); // 统计时长
		// The page name must equal the one passed to onPageEnd so the two calls pair up.
		MobclickAgent.onPageStart("RedPacketSelectActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedPacketSelectActivity");
		MobclickAgent.onPause(this);
	}

}
