/*
 * Popup for typing a payment amount. A text watcher trims input to at most two decimal places as
 * it changes; the confirm button parses the text, rejects empty, unparsable or negative input by
 * leaving the popup open, and otherwise hands the amount to the callback and dismisses.
 */
package com.obrinor.sdk.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.njcitizencard.R;
import com.obrinor.njcitizencard.util.StringUtil;
import com.obrinor.sdk.utils.YTLogUtil;

public class SetPaymentPop extends BasePopupWindow {

	private static final String TAG = "SetPaymentPop";
	private final View contentView;
	private final Context mContext;
	private Button btnSure;
	private EditText edtSetPayment;
	private OnGetPayment mOnGetPaymentCallback;

	public SetPaymentPop(Activity activity, View contentView, OnGetPayment mOnGetPaymentCallback) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, true);
		this.contentView = contentView;
		this.mContext = activity.getApplicationContext();
		this.mOnGetPaymentCallback = mOnGetPaymentCallback;
		this.initView();
	}

	private void initView() {
		btnSure = (Button) this.contentView.findViewById(R.id.btn_sure_set);
		edtSetPayment = (EditText) this.contentView.findViewById(R.id.edt_input_payment);

		edtSetPayment.addTextChangedListener(new DoubleTextWatcher());

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// -1 acts as "no value": empty text keeps it, so the negative check below returns
				// without closing.
				double payment = -1;

				if (edtSetPayment != null && !StringUtil.isEmpty(edtSetPayment.getText().toString())) {
					try {
						payment = Double.parseDouble(edtSetPayment.getText().toString());
					} catch (NumberFormatException e) {
						// Unparsable text is only logged and the popup stays open.
						YTLogUtil.Log.e(TAG, "input invalid");
						return;
					}
				}
				// A typed negative amount such as "-3" is rejected the same way as empty input.
				if (payment < 0) {
					return;
				}

				if (null != mOnGetPaymentCallback) {
					mOnGetPaymentCallback.onGetPayment(payment);
				}
				// Dismissal happens for any valid amount, even when no callback is set.
				dismiss();
			}
		});
	}

	private class DoubleTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			String editable = s.toString();
			int pos = editable.indexOf(".");
			// No dot (pos -1) or a leading dot (pos 0) leaves the text as it is, so ".125" is not
			// trimmed.
			if (pos <= 0) {
				return;
			}
			// 小数点后最多保留两位
			if (editable.length() - pos - 1 > 2) {
				// For "12.345" the dot is at 2 and 6 - 2 - 1 = 3 > 2, so delete(5, 6) drops the
				// "5" to give "12.34"; only one character goes per pass, and since the delete
				// fires this watcher again, longer input such as "1.2345" is trimmed step by step
				// to "1.23".
				s.delete(pos + 3, pos + 4);

			}
		}
	}

	public interface OnGetPayment {
		public void onGetPayment(double payment);
	}

}
