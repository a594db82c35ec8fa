/*
 * Shows one card's picture and its recharge and consumption records. Both arrive as intent extras:
 * a serializable YTCardInfo under EXTRA_CARD and a parcelable list of NfcCardRecords under
 * EXTRA_RECORDS. YTNfcQueryAdapter turns the records into rows. While the screen is in front, it
 * claims NFC foreground dispatch so tag intents come back to this same instance through
 * onNewIntent. onNewIntent marks fromNfc, and each onResume clears it. NfcCardRecords is the
 * record type that crosses the intent; its write order and read order must stay identical.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ListView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.utils.YTLogUtil;
import com.obrinor.sdk.widget.CardImageView;

import java.util.ArrayList;

/**
 * nfc查询记录页面
 */
public class YTNfcCardQueryActivity extends YTBaseTitleActivity {

    private CardImageView cardImage;
    private YTCardInfo cardInfo;
    private ListView list;
    private NfcAdapter nfcAdapter;
    /**
     * Set to true by onNewIntent for an NFC action and reset to false in every onResume.
     */
    private boolean fromNfc = false;

    /**
     * The caller must put the card and the records under these two keys.
     */
    public static final String EXTRA_CARD = "CARD";
    public static final String EXTRA_RECORDS = "CARDRECORD";
    // 充值或消费明细
    private ArrayList<NfcCardRecords> records;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // This screen resolves its layout and views through generated R ids, not by name lookup.
        super.setContentView(R.layout.yingtong_nfccard_query);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mTitle.setText("查询");
        this.cardImage = (CardImageView) findViewById(R.id.card_image_view);
        this.list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void setUpDatas() {
        // With no extras the method returns early, leaving the card image unset and the list
        // without an adapter.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        // Once extras exist, EXTRA_CARD must hold a YTCardInfo, because the next line uses it
        // without a null check.
        this.cardInfo = (YTCardInfo) bundle.getSerializable(EXTRA_CARD);
        this.records = bundle.getParcelableArrayList(EXTRA_RECORDS);
        YTCardUtil.setUpCardImage(cardInfo.getCardCategory(), cardInfo.getAliasCode(), cardImage, context);
        this.list.setAdapter(new YTNfcQueryAdapter(records, this.context, R.layout.yingtong_item_query));
        // The count comes from the adapter just set, so a zero-length record list triggers the "no
        // history" toast.
        if (list.getCount() == 0)
            showToastLong("该卡没有历史记录");
    }

    @Override
    protected void setListenner() {

    }

    /**
     * Nfc查询明细实体
     */
    public static class NfcCardRecords implements Parcelable {

        // 充值消费标志，02为充值
        private String type;
        // 交易日期时间
        private String time;
        // 交易金额
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields are written as type, time, value. createFromParcel reads them back in the
            // same order, so changing one side requires changing the other.
            dest.writeString(type);
            dest.writeString(time);
            dest.writeString(value);
        }

        public static final Parcelable.Creator<NfcCardRecords> CREATOR = new Parcelable.Creator<NfcCardRecords>() {

            @Override
            public NfcCardRecords createFromParcel(Parcel source) {
                // Each record is rebuilt with the no-argument constructor and the setters.
                NfcCardRecords re = new NfcCardRecords();
                re.setType(source.readString());
                re.setTime(source.readString());
                re.setValue(source.readString());
                return re;
            }

            @Override
            public NfcCardRecords[] newArray(int size) {
                return new NfcCardRecords[size];
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        YTLogUtil.Out.println(TAG + "---onResume");
        // The PendingIntent targets this class with SINGLE_TOP, so a tag is delivered to the
        // running instance through onNewIntent instead of starting a new one. From Android 12 (S)
        // a mutability flag is required. FLAG_MUTABLE lets the system add the tag extras to the
        // intent.
        PendingIntent pIntent = PendingIntent
                .getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // One filter carries all three NFC discovery actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        filter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The tech list is handed to foreground dispatch together with the filter.
        String[][] t = new String[][]{
                new String[]{NfcA.class.getName(), NfcB.class.getName(), NfcF.class.getName(), NfcV.class.getName(),
                        IsoDep.class.getName()}};
        // getDefaultAdapter returns null on devices without NFC. Dispatch is then skipped, and the
        // records still show.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pIntent, new IntentFilter[]{filter}, t);
        fromNfc = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        // TextUtils.isEmpty guards against a null action before any equals call.
        if (!TextUtils.isEmpty(action) && (action.equals(NfcAdapter.ACTION_TECH_DISCOVERED) ||
                action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED))) {
            fromNfc = true;
        }
        super.onNewIntent(intent);
        YTLogUtil.Out.println(TAG + "---onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground. This
        // call pairs with the enable in onResume.
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

}
