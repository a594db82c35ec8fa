/*
 * Wraps the device NfcAdapter. It checks whether NFC hardware exists and is switched on, opens the
 * system NFC settings screen, and turns foreground dispatch on and off for an activity. Every call
 * looks up the default adapter afresh, so the shared instance keeps no state. Enable and disable
 * share the NFC-enabled check, so both do nothing while NFC is off.
 */
package com.obrinor.weconexbaselibrary.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.provider.Settings;

public class NfcManager {
    /**
     * Each inner array holds one technology and the outer array lists alternatives, so a tag
     * offering any one of NfcA, NfcB, NfcF, NfcV or IsoDep is delivered.
     */
    private static final String[][] techLists = new String[][]{
            new String[]{NfcA.class.getName()}, new String[]{NfcB.class.getName()},
            new String[]{NfcF.class.getName()}, new String[]{NfcV.class.getName()},
            new String[]{IsoDep.class.getName()}};
    private static NfcManager instance = null;

    public static NfcManager getInstance() {
        if (instance == null) {
            instance = new NfcManager();
        }
        return instance;
    }

    private NfcManager() {
    }

    public boolean isNfcSupported(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public boolean isNfcEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        boolean result = false;
        if (adapter != null) {
            result = adapter.isEnabled();
        }
        return result;
    }

    public void openNfcSettings(Context context) {
        // ACTION_NFC_SETTINGS exists only above API 15, so older devices get no screen.
        if (isNfcSupported(context) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
    }

    public void enableForegroundDispatch(Activity context) {
        if (context != null && isNfcEnabled(context)) {
            NfcAdapter nfcAdpt = NfcAdapter.getDefaultAdapter(context);
            // Single-top makes the tag intent reach the running activity through onNewIntent
            // instead of starting a new copy.
            Intent i = new Intent(context, context.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pi = PendingIntent.getActivity(context, 0, i,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

            IntentFilter intfil1 = new IntentFilter();
            intfil1.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            intfil1.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
            intfil1.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);

            IntentFilter[] intentFiltersArray = new IntentFilter[]{intfil1};

            nfcAdpt.enableForegroundDispatch(context, pi, intentFiltersArray,
                    techLists);
        }
    }

    public void disableForegroundDispatch2(Activity context) {
        if (context != null && isNfcEnabled(context)) {
            NfcAdapter nfcAdpt = NfcAdapter.getDefaultAdapter(context);
            nfcAdpt.disableForegroundDispatch(context);
        }
    }

}
