/*
 * Helps an activity read and write NFC tags through static state shared by every instance.
 * Creating a NfcHelper stores the ready callback, builds the pending intent and intent filters for
 * foreground dispatch, then either signals onReady or opens the system NFC settings. The static
 * helpers take the intent that delivered a tag and read its ID, read the text of its NDEF records,
 * or write a single text record to it.
 */
package com.brinovik.commonsdk.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;
import android.provider.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Nfc相关的封装
 */
public class NfcHelper {
    /**
     * These public static fields are shared by all instances and overwritten by each new instance
     * or setupForegroundDispatch call; they are built here but not registered with the adapter.
     */
    public static NfcAdapter nfcAdapter;
    public static PendingIntent pendingIntent;
    public static IntentFilter[] intentFilters;
    public static String[][] techLists;
    public static NfcReadyCallback callback;


    public static boolean isNfcAvailable(Activity activity) {
        // The adapter is looked up once and cached; null means the device has no NFC hardware, and
        // a switched-off adapter also reports false.
        if (nfcAdapter == null) nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter == null) {
            return false;
        } else if (!nfcAdapter.isEnabled()) {
            return false;
        }
        return true;
    }


    public NfcHelper(Activity activity, NfcReadyCallback callback) {
        NfcHelper.callback = callback;
        setupForegroundDispatch(activity);
        if (isNfcAvailable(activity)) {
            if (NfcHelper.callback != null) NfcHelper.callback.onReady();
        } else {
            // 跳转去打开 NFC 开关
            openNfcSettings(activity);
        }
    }

    /**
     * 打开NFC设置页面
     */
    private static void openNfcSettings(Activity activity) {
        try {
            // The request code lets the activity recognise the return from settings in
            // onActivityResult; if the NFC settings screen cannot be opened, the general settings
            // screen is tried with the same code.
            activity.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 0x1233);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0x1233);
        }
    }

    public static void setupForegroundDispatch(Activity activity) {
        // SINGLE_TOP makes a tag intent reach the running activity instead of starting a new copy
        // of it.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mutable, so the system can fill in the tag extras; Android 12+ requires the flag.
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter discoveryNDEF = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter discoveryTAG = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        try {
            discoveryNDEF.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        intentFilters = new IntentFilter[]{discoveryNDEF, discoveryTAG};
        // A null tech list adds no technology filter.
        techLists = null;
    }

    private static String bytesToHex(byte[] src) {
        String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String stringBuilder = "";
        for (int i = 0; i < src.length; ++i) {
            // Masking with 255 removes sign extension, so bytes 0x04 and 0xA1 become 4 and 161 and
            // print as 04A1: uppercase, two digits per byte.
            int value = src[i] & 255;
            stringBuilder += hexDigits[value >> 4 & 15];
            stringBuilder += hexDigits[value & 15];
        }
        return stringBuilder;
    }


    public static void writeTextTag(String msg, Intent intent) throws FormatException, IOException {
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndefTag = Ndef.get(tagFromIntent);
        // connect must precede the write, and the finally block closes the connection even when
        // the write throws.
        ndefTag.connect();
        try {
            // A null language makes Android use the default locale's language for the text record.
            NdefRecord[] nRecords = {NdefRecord.createTextRecord(null, msg)};
            NdefMessage msgs = new NdefMessage(nRecords);
            ndefTag.writeNdefMessage(msgs);
        } finally {
            ndefTag.close();
        }
    }

    public static List readNdefMessages(Intent intent) throws UnsupportedEncodingException {
        List msgList = new ArrayList<>();
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

        if (rawMsgs != null) {
            // Only the first NDEF message is read; each non-null record's whole payload is decoded
            // as UTF-8, and an intent without messages gives an empty list.
            NdefMessage message = (NdefMessage) rawMsgs[0];

            for (NdefRecord record : message.getRecords()) {
                if (record != null) {
                    msgList.add(new String(record.getPayload(), "UTF-8"));
                }
            }
        }
        return msgList;
    }

    public static String readTagId(Intent intent) {
        try {
            Parcelable tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            return bytesToHex(((Tag) tag).getId());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an intent without a tag, yields an empty string instead of an
            // exception.
            return "";
        }
    }

    /**
     * 检查NFc是否可用的回调
     */
    public interface NfcReadyCallback {
        void onReady();
    }
}
