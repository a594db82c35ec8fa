/*
 * Red packet menu screen that turns each of four clicks into a launch of another red packet screen
 * through the base class's mystartActivity. init sets the title bar colour and text, looks up two
 * buttons and two text links, and registers this activity as their click listener.
 */
package com.weltemex.citizencard.ui.publicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.activity.RedPacketGetActivity;
import com.weltemex.citizencard.ui.activity.RedPacketGiveOutkActivity;
import com.weltemex.citizencard.ui.activity.RedPacketSelectActivity;
import com.weltemex.citizencard.ui.activity.RedPacketSendActivity;
import com.weltemex.citizencard.ui.activity.BaseActivity2;
import com.umeng.analytics.MobclickAgent;

public class RedPacketMainActivity extends BaseActivity2 {
    private Button red_packet_for_luck, red_packet_for_normal;


    private TextView red_packet_send_text, red_packet_get_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weltemex_red_packet_main);
        init();
    }

    private void init() {
        // Colours the title bar red and sets the red packet title through the base class.
        changebBg(R.color.red_bg, R.string.red_packet);

        red_packet_for_luck = (Button) findViewById(R.id.red_packet_for_luck);
        red_packet_for_normal = (Button) findViewById(R.id.red_packet_for_normal);
        red_packet_send_text = (TextView) findViewById(R.id.red_packet_send_text);
        red_packet_get_text = (TextView) findViewById(R.id.red_packet_get_text);
        red_packet_for_luck.setOnClickListener(this);
        red_packet_for_normal.setOnClickListener(this);
        red_packet_send_text.setOnClickListener(this);
        red_packet_get_text.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the four views registered in init reach the
        // branches below.
        super.onClick(view);
        // Each button or text link maps to exactly one target screen; clicks on any other view
        // start nothing here.
        if (view.getId() == R.id.red_packet_for_luck) {
            mystartActivity(new Intent(this, RedPacketGiveOutkActivity.class));
        } else if (view.getId() == R.id.red_packet_for_normal) {
            mystartActivity(new Intent(this, RedPacketSelectActivity.class));

        } else if (view.getId() == R.id.red_packet_send_text) {
            mystartActivity(new Intent(this, RedPacketSendActivity.class));

        } else if (view.getId() == R.id.red_packet_get_text) {
            mystartActivity(new Intent(this, RedPacketGetActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics are started here and ended in onPause.
        MobclickAgent.onPageStart("RedPacketMainActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RedPacketMainActivity");
        MobclickAgent.onPause(this);
    }
}
