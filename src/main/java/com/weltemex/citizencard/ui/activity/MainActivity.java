/*
 * Home screen with six buttons, each opening a feature screen through mystartActivity, which
 * starts the target only when NetworkUtils reports a connection and otherwise shows a custom
 * no-network toast. onCreate first configures MobclickAgent and AppConfig and forwards any stored
 * crash text, then wires the buttons. The back key uses a double-press rule: exiteFlag is set on
 * the first release and cleared by timeHandler three seconds later, so a second release inside
 * that window ends the process.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppConfig;
import com.weltemex.citizencard.util.NetworkUtils;
import com.weltemex.citizencard.util.PreferenceUtils;
import com.weltemex.citizencard.util.StringUtils;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.publicActivity.AnsuranceActivity;
import com.weltemex.citizencard.ui.publicActivity.InformationActivity;
import com.weltemex.citizencard.ui.publicActivity.InformationCardActivity;
import com.weltemex.citizencard.ui.publicActivity.MedicalLoginActivity;
import com.weltemex.citizencard.ui.publicActivity.RedPacketMainActivity;
import com.weltemex.citizencard.ui.publicActivity.WebDetails;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity2 {
//正常退出控制
    boolean exiteFlag = false;
    private Button info, insurance, medical, red_packet, card, card_activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.weltemex_activity_main);
        initSo();
//初始化组件
        initView();
    }

    //初始化
    private void initSo() {
        //友盟统计
        MobclickAgent.openActivityDurationTrack(false);
        // Uncaught exceptions are not captured by the analytics library and its debug output is
        // off; crash text is instead forwarded manually below.
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setDebugMode(false);
        // The application context is passed so that AppConfig is not handed this Activity's own
        // context.
        AppConfig.getInstance().init(getApplicationContext());
        // A non-empty "crashError" preference is sent once as an error report and then overwritten
        // with an empty string, so the same text is not reported again on the next launch.
        if (!StringUtils.isEmpty(PreferenceUtils.getString(getBaseContext(), "crashError"))) {
            MobclickAgent.reportError(getBaseContext(),
                    PreferenceUtils.getString(getBaseContext(), "crashError"));
            PreferenceUtils.putString(getBaseContext(), "crashError", "");
        }
    }

    //组件初始化
    private void initView() {
        // Every button sends its clicks to this activity's onClick, which picks the target screen
        // by view id.
        info = (Button) findViewById(R.id.info);
        insurance = (Button) findViewById(R.id.insurance);
        medical = (Button) findViewById(R.id.medical);
        red_packet = (Button) findViewById(R.id.red_packet);
        card = (Button) findViewById(R.id.card);
        card_activity = (Button) findViewById(R.id.card_activity);
        info.setOnClickListener(this);
        insurance.setOnClickListener(this);
        medical.setOnClickListener(this);
        red_packet.setOnClickListener(this);
        card.setOnClickListener(this);
        card_activity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id matching none of the branches starts nothing but still reaches the transition call
        // at the end.
        if (v.getId() == R.id.info) {
            mystartActivity(new Intent(MainActivity.this, InformationActivity.class));
        } else if (v.getId() == R.id.insurance) {
            mystartActivity(new Intent(MainActivity.this, AnsuranceActivity.class));
        } else if (v.getId() == R.id.medical) {
            mystartActivity(new Intent(MainActivity.this, MedicalLoginActivity.class));
        } else if (v.getId() == R.id.red_packet) {
            mystartActivity(new Intent(MainActivity.this, RedPacketMainActivity.class));
        } else if (v.getId() == R.id.card) {
            mystartActivity(new Intent(MainActivity.this, InformationCardActivity.class));
        } else if (v.getId() == R.id.card_activity) {
            // The activities entry opens WebDetails with a fixed page address given twice, inside
            // the ShareInfo under "share" and as the "URI" extra, with the same title for both.
            Intent intent = new Intent(MainActivity.this, WebDetails.class);
            ShareInfo shareinfo = new ShareInfo();
            shareinfo.setUrl("http://www.cityservice.example/cms/qryAllActivityWapForApp.action");
            shareinfo.setImageurl("");
            shareinfo.setText("智汇活动");
            shareinfo.setTitle("智汇活动");
            intent.putExtra("share", shareinfo);
            intent.putExtra("title", "智汇活动");
            intent.putExtra("URI", "http://www.cityservice.example/cms/qryAllActivityWapForApp.action");
            mystartActivity(intent);
        }
        // The animation is applied after every click, even when mystartActivity only showed the
        // no-network toast.
        overridePendingTransition(R.anim.weltemex_activity_new, R.anim.weltemex_activity_out);
    }

    //重写窗口事件捕获
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //退出按钮控制
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // Example: a release at t=0 sets the flag and schedules a reset for t=3000 ms; a
            // second release at t=2000 ms finds the flag true and exits; a release at t=3500 ms
            // finds it reset and shows the toast again.
            if (!exiteFlag) {
                exiteFlag = true;
                Toast.makeText(MainActivity.this, R.string.again_press_exite_str,
                        Toast.LENGTH_LONG).show();
                timeHandler.sendEmptyMessageDelayed(0, 3000);// 利用handler延迟发送更改状态信息
            } else {
                System.exit(0);
            }
        }
        // Back key events are consumed here and never passed to super. The back key therefore acts
        // only through the branch above.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Its only job is clearing exiteFlag; the message's what and content are ignored, so any
     * message sent to it resets the flag.
     */
    private final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            exiteFlag = false;
        }

    };


    @Override
    public void mystartActivity(Intent intent) {
        // When offline the intent is dropped, not queued; the caller still applies its transition.
        if (NetworkUtils.isConnected(getBaseContext())) {
            startActivity(intent);
        } else {
            setmytoast();
        }
    }

    @Override
    protected void setmytoast() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the view
        // becomes the toast's whole content.
        View layout = inflater.inflate(R.layout.weltemex_my_toast, null);
        // No duration is set, so the toast uses the default short duration.
        Toast toast = new Toast(getBaseContext());
        toast.setView(layout);
        TextView textview = (TextView) layout.findViewById(R.id.TextViewInfo);
        textview.setText("当前没有网络");
        toast.show();
    }

}
