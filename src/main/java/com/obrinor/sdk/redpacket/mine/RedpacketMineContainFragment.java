/*
 * Lists one kind of red-packet history, sent or received, chosen by the "fragment_mine_type"
 * argument, in a pull-to-refresh list that pages through server results. initView reads the
 * arguments, attaches the adapter and starts an automatic refresh. Refresh resets pageNumber to 1,
 * while load-more keeps the current page; both call getRedpacketHistory. On success the callback
 * clears the adapter only for page 1, advances pageNumber, and hands the result to initData, which
 * updates the summary count and amount and appends the rows. Tapping a row opens
 * RedpacketMineDetailActivity with that item and the query type.
 */
package com.obrinor.sdk.redpacket.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.adapter.RedpacketAdapter;
import com.obrinor.sdk.redpacket.entity.MineRedpacket;
import com.obrinor.sdk.redpacket.entity.MineRedpacketResultList;
import com.obrinor.sdk.redpacket.utils.CommonUtils;
import com.obrinor.sdk.redpacket.utils.RequestHandler;
import com.obrinor.sdk.utils.ObrinorAbstractSupport;
import com.obrinor.sdk.widget.pulltorefresh.PullToRefreshLayout;
import com.obrinor.sdk.widget.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;

/**
 * 收到的红包和发出的红包列表Fragment
 */
public class RedpacketMineContainFragment extends Fragment {


    private ImageView iv_redpacket_icon;
    private TextView tv_redpacket_num, tv_redpacket_yue, tv_redpacket_num_info;


    //我的红包列表
    private PullableListView yt_lv_redpacket;
    //刷新控件
    private PullToRefreshLayout yt_refresh_view;
    //页数
    private int pageNumber = 1;
    //列表适配器
    private RedpacketAdapter redpacketAdapter;
    //我的列表
    private MineRedpacketResultList resulrList;
    //查询条件
    private String queryType, year;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpecket_mine_contain, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_redpacket_icon = (ImageView) view.findViewById(R.id.iv_redpacket_icon);
        tv_redpacket_num = (TextView) view.findViewById(R.id.tv_redpacket_num);
        tv_redpacket_yue = (TextView) view.findViewById(R.id.tv_redpacket_yue);
        tv_redpacket_num_info = (TextView) view.findViewById(R.id.tv_redpacket_num_info);

        yt_refresh_view = (PullToRefreshLayout) view.findViewById(R.id.yt_refresh_view);
        yt_lv_redpacket = (PullableListView) view.findViewById(R.id.yt_lv_redpacket);

        // initListener runs before autoRefresh at the end of this method, so the refresh listener
        // is already set when the first refresh starts.
        initListener();
        redpacketAdapter = new RedpacketAdapter(new ArrayList<>(), getActivity(), R.layout.item_redpacket_mine_list);

        // The creator must supply both arguments; a missing "fragment_mine_type" leaves queryType
        // null and the equals call below throws.
        queryType = getArguments().getString("fragment_mine_type");
        year = getArguments().getString("fragment_mine_year");
        // Only "1" is labelled as sent; any other value, including "2", is labelled as received.
        if (queryType.equals("1")) {
            tv_redpacket_num_info.setText("发出");
        } else {
            tv_redpacket_num_info.setText("收到");
        }


        yt_lv_redpacket.setAdapter(redpacketAdapter);
        yt_lv_redpacket.setCanPullDown(true);
        yt_lv_redpacket.setCanPullUp(true);
        yt_refresh_view.autoRefresh();
    }

    private void initListener() {

        yt_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes the success callback clear the old rows and finish the
                // refresh state instead of the load-more state.
                pageNumber = 1;
                getRedpacketHistory(queryType, year);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more requests the current pageNumber, which has already been advanced past
                // the last loaded page.
                getRedpacketHistory(queryType, year);
            }
        });

        yt_lv_redpacket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), RedpacketMineDetailActivity.class);
                // The detail screen reads this extra with getSerializableExtra, so the adapter
                // item must be Serializable.
                intent.putExtra("mine_redpacket", redpacketAdapter.getItem(position));
                intent.putExtra("fragment_mine_type", queryType);

                startActivity(intent);
            }
        });

    }


    private void initData() {
        // The count and amount shown are those of the latest response, whichever page it was.
        tv_redpacket_num.setText(resulrList.totalcount);
        tv_redpacket_yue.setText(CommonUtils.getFormatAmount(resulrList.totalamount));
        // Rows are appended; the clear done for page 1 keeps a refresh from duplicating entries.
        redpacketAdapter.add(resulrList.getRows());

        redpacketAdapter.notifyDataSetChanged();
    }


    /**
     * 获取红包历史的记录
     */
    private void getRedpacketHistory(String queryType, String queryTime) {
        // The host activity must be a ObrinorAbstractSupport or this cast throws.
        RequestHandler.qureyRedpacketHistory((ObrinorAbstractSupport) getActivity(),
                queryType, pageNumber + "", queryTime, new RequestHandler.RequestCallback<MineRedpacketResultList>() {

                    @Override
                    public void success(MineRedpacketResultList mineRedpacketList) {
                        // Example: a refresh requests "1", so success clears the list, finishes
                        // with 0 and sets pageNumber to 2; the next load-more then requests "2",
                        // appends its rows and sets pageNumber to 3.
                        if (pageNumber == 1) {
                            redpacketAdapter.clear();
                            yt_refresh_view.refreshFinish(0);
                        } else {
                            yt_refresh_view.loadmoreFinish(0);
                        }
                        pageNumber++;
                        resulrList = mineRedpacketList;
                        initData();
                    }

                    @Override
                    public void fail(String error) {
                        // On failure pageNumber is left unchanged, and the finish call gets 1
                        // instead of the 0 used on success.
                        if (pageNumber == 1) {
                            yt_refresh_view.refreshFinish(1);
                        } else {
                            yt_refresh_view.loadmoreFinish(1);
                        }
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
