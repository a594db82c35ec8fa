/*
 * Shows a centred modal message dialog with one text line and a confirm label. Tapping the confirm
 * area reports type 1 to the caller's listener and then closes the dialog; the cancel image only
 * closes it. The constructor inflates the layout, sizes and dims the window, then binds the views,
 * so setText works only after construction.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;

public class SingleTextDialog extends Dialog {
	
	private WindowManager.LayoutParams lp;
	
	private LayoutInflater inflater;
	
	private TextView dialogReminderText;
	private TextView dialogOkText;
	private Context mContext;
	OnOperationListener mOperation;
	
	/**
	 * Within this class the type passed is always 1, sent from the confirm area.
	 */
	public interface OnOperationListener{
		public void operation(int type);
	}
	
	public SingleTextDialog(Context context,String text,String okText,OnOperationListener operation) {
		super(context, R.style.myDialog1);

		mContext = context;
		mOperation = operation;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        setContentView(inflater.inflate(R.layout.weltemex_dialog_single_layout, null));
        lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置宽度
        lp.gravity = Gravity.CENTER;
        // The window behind is darkened by three quarters, while an alpha of 1 keeps the dialog
        // itself fully opaque.
        lp.dimAmount = 0.75f;
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);

        dialogReminderText = (TextView) findViewById(R.id.dialog_reminder_text);
        
        dialogOkText = (TextView) findViewById(R.id.dialog_ok_text);
        
        LinearLayout confirmLayout = (LinearLayout) findViewById(R.id.dialog_reminder_confirm);
        
        ImageView cancelImage = (ImageView) findViewById(R.id.dialog_reminder_cancel);
        
        dialogReminderText.setText(text);
        dialogOkText.setText(okText);
        
        // Both click targets share one listener, which tells them apart by view id.
        confirmLayout.setOnClickListener(mOnCancelListener);
        cancelImage.setOnClickListener(mOnCancelListener);
	}
	
	public void setText(String text){
		dialogReminderText.setText(text);
	}
	
	View.OnClickListener mOnCancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dialog_reminder_confirm) {
				// The listener must not be null, since it is called directly; it runs before
				// cancel, while the dialog is still showing.
				mOperation.operation(1);
				SingleTextDialog.this.cancel();
			} else if (v.getId() == R.id.dialog_reminder_cancel) {
				SingleTextDialog.this.cancel();
			}
		}
	};

}
