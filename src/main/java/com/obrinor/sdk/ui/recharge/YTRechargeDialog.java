/*
 * Lets the user pick a YTCardInfo from a list in a dialog and returns the choice through
 * IDialogData.setData, tagged with the code given to setRequest. The title and list are static
 * fields set by newInstance and read when onCreateDialog builds the adapter. Entries with either
 * of two alias codes ask for free text: picking one replaces this dialog with a plain input
 * dialog, whose confirm button reports the typed text with the same request and position. The
 * listener and request code are read at click time.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.adapter.YTRechargeAdapter;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTFindIdUtils;

import java.util.ArrayList;

public class YTRechargeDialog extends DialogFragment {

	private static String mTitle;
	/**
	 * This field is static, so the list from the latest newInstance call is the one every instance
	 * shows.
	 */
	private static ArrayList<YTCardInfo> mList = new ArrayList<YTCardInfo>();
	private IDialogData mData;
	private TextView yt_dialog_title;
	private LinearLayout yt_dialog_close;
	private ListView yt_dialog_listview;
	/**
	 * Passed back unchanged in each setData call so that one listener can tell which dialog
	 * answered; it is 0 unless setRequest is called.
	 */
	private int request;
	private YTRechargeAdapter adapter;
	
	public static YTRechargeDialog newInstance(String title, ArrayList<YTCardInfo> list){
		YTRechargeDialog yRechargeDialog = new YTRechargeDialog();
		mTitle = title;
		mList = list;
		return yRechargeDialog;
	}
	
	public void setData(IDialogData mData) {
		this.mData = mData;
	}
	
	public void setRequest(int request) {
		this.request = request;
	}
	
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(getActivity(), YTFindIdUtils
				.findStyleById(getActivity(), "yt_Dialog_No_Border"));
		LayoutInflater mInflater = LayoutInflater
				.from(getActivity());
		final View view = mInflater.inflate(R.layout.yingtong_dialog, null, false);
		yt_dialog_title = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_title"));
		yt_dialog_close = (LinearLayout) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_close"));
		yt_dialog_listview = (ListView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_listview"));
		adapter = new YTRechargeAdapter(mList, getActivity(), YTFindIdUtils.findLayoutByName(getActivity(), "yingtong_item_dialog"));
		yt_dialog_listview.setAdapter(adapter);
		yt_dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YTCardInfo card = adapter.getItem(position);
				// An entry whose alias code equals either literal opens text input instead of
				// returning its alias. The position is kept so the callback can match the typed
				// text to the row.
				if ("手动输入卡号".equals(card.getAliasCode()) || "手动输入金额".equals(card.getAliasCode())) {
					showInputDialog(position);
				} else {
					// Without a listener the pick is dropped, but the dialog still closes.
					if (mData != null) {
						mData.setData(request, position, card.getAliasCode());
					}
					dismiss();
				}
				
			}
		});
		yt_dialog_title.setText(mTitle);
		yt_dialog_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		dialog.setTitle(null);
		dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
    
    /**
     * Builds a plain Dialog rather than a fragment, so it stays on screen after this fragment is
     * dismissed at the end. Its confirm handler reads mData and request from this fragment when
     * clicked.
     */
    private void showInputDialog(final int position) {
    	final Dialog dialog = new Dialog(getActivity(), YTFindIdUtils
				.findStyleById(getActivity(), "yt_Dialog_No_Border"));
		LayoutInflater mInflater = LayoutInflater
				.from(getActivity());
		final View view = mInflater.inflate(YTFindIdUtils.findLayoutByName(getActivity(), "yingtong_dialog_input"), null, false);
		final EditText yt_dialog_input = (EditText) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_input"));
		TextView yt_dialog_confirm = (TextView) view.findViewById(YTFindIdUtils.findWidgetById(getActivity(), "yt_dialog_confirm"));
		yt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is passed on exactly as typed, which may be empty.
				String text = yt_dialog_input.getText().toString();
				if (mData != null) {
					mData.setData(request, position, text);
				}
				dialog.dismiss();
			}
		});
		
		dialog.setTitle(null);
		dialog.setContentView(view);
        dialog.show();
		// Closing the list dialog right after the input dialog is shown leaves only the input on
		// screen.
		dismiss();
    }
    
    
    public interface IDialogData {
    	public void setData(int request, int position, String text);
    }
}
