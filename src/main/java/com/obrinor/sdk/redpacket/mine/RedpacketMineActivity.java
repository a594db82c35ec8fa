/*
 * Shows the "my red packets" screen with two tabs, received and sent, each backed by its own
 * RedpacketMineContainFragment in one shared container. setUpDatas opens the received tab first.
 * Tab clicks go through selectItem, which toggles the tab underlines and then calls
 * changeFragment. changeFragment creates each fragment on first use, tags it, and hides the other
 * fragment rather than removing it, so both lists keep their loaded pages. initListener uses the
 * tab views found in initView, so it must run after initView.
 */
package com.obrinor.sdk.redpacket.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.redpacket.base.RedpacketBaseActivity;

/**
 *我的红包页面
 */
public class RedpacketMineActivity extends RedpacketBaseActivity implements View.OnClickListener {

    //收到的红包
    private TextView tv_mine_receive;
    //发出的红包
    private TextView tv_mine_send, tv_mine_pull;

    /**
     * Underline indicators under the two tabs; after selectItem with a tab id, exactly one of them
     * is visible.
     */
    private View tv_mine_receive_line, tv_mine_send_line;
    //展示的Fragment
    private RedpacketMineContainFragment sendFragment, receiveFragment;

    /**
     * Only the id of this layout is used, as the container that hosts both fragments.
     */
    private LinearLayout layout_container;


    @Override
    protected int getContentID() {
        return R.layout.activity_redpacket_mine;
    }


    @Override
    protected void initListener() {
        tv_mine_receive.setOnClickListener(this);
        tv_mine_send.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        mTitle.setText("我的红包");
        rightButton.setImageResource(R.drawable.redpacket_help_icon);


        tv_mine_receive = (TextView) findViewById(R.id.tv_mine_receive);
        tv_mine_send = (TextView) findViewById(R.id.tv_mine_send);
        tv_mine_pull = (TextView) findViewById(R.id.tv_mine_pull);
        tv_mine_receive_line = findViewById(R.id.tv_mine_receive_line);
        tv_mine_send_line = findViewById(R.id.tv_mine_send_line);
        layout_container = (LinearLayout) findViewById(R.id.layout_container);


    }

    @Override
    protected void setUpDatas() {
        // Passes the tab view's own id, so the switch in changeFragment matches the
        // R.id.tv_mine_receive case and the received list is shown first.
        selectItem(tv_mine_receive.getId());
    }

    /**
     * 点击"收到"  "发出"
     */
    private void selectItem(int id) {
        // For any id other than the two tabs, the underlines stay as they are and changeFragment
        // returns without committing.
        if (id == R.id.tv_mine_receive) {
            tv_mine_receive_line.setVisibility(View.VISIBLE);
            tv_mine_send_line.setVisibility(View.GONE);
        } else if (id == R.id.tv_mine_send) {
            tv_mine_receive_line.setVisibility(View.GONE);
            tv_mine_send_line.setVisibility(View.VISIBLE);
        }
        changeFragment(id);
    }

    /**
     * 初始化Fragment
     */
    private void changeFragment(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Looking up by tag recovers fragments the FragmentManager already holds, for example
        // after the activity is recreated, so a second copy is not added under the same tag.
        if (receiveFragment == null) {
            receiveFragment = (RedpacketMineContainFragment) fragmentManager.findFragmentByTag("mine_receive");
        }
        if (sendFragment == null) {
            sendFragment = (RedpacketMineContainFragment) fragmentManager.findFragmentByTag("mine_send");
        }
        switch (id) {
            case R.id.tv_mine_receive:
                if (receiveFragment == null) {
                    this.receiveFragment = new RedpacketMineContainFragment();
                    Bundle bundle = new Bundle();
                    // Type "2" marks the received list and "1" the sent list; the fragment and the
                    // detail screen both read this key. The year argument is a fixed string.
                    bundle.putString("fragment_mine_type", "2");
                    bundle.putString("fragment_mine_year", "2017");
                    receiveFragment.setArguments(bundle);
                    ft.add(layout_container.getId(), receiveFragment, "mine_receive");
                }
                // The other tab's fragment is hidden, not removed, so switching back shows its
                // existing rows without a new request.
                if (sendFragment != null) {
                    ft.hide(sendFragment);
                }
                ft.show(receiveFragment);
                break;
            case R.id.tv_mine_send:
                if (sendFragment == null) {
                    this.sendFragment = new RedpacketMineContainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("fragment_mine_type", "1");
                    bundle.putString("fragment_mine_year", "2017");
                    sendFragment.setArguments(bundle);
                    ft.add(layout_container.getId(), sendFragment, "mine_send");
                }
                if (receiveFragment != null) {
                    ft.hide(receiveFragment);
                }
                ft.show(sendFragment);
                break;
            default:
                // Returning here discards the started transaction without committing it.
                return;
        }
        ft.commit();
    }


    @Override
    public void onClick(View v) {
        // Only the two tab labels get this listener, so the id is always one of the two tab ids.
        selectItem(v.getId());
    }
}
