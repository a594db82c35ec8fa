/*
 * Reads a payment amount from a text field, accepts it only if it parses as a number from 0 to
 * 5000, and returns it to the calling activity as the double extra "payment".
 */
package com.obrinor.sdk.ui.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.base.YTBaseTitleActivity;

/**
 * 设置收款界面
 */
public class SetPaymentActivity extends YTBaseTitleActivity {
    
    private Button mBtnSure;
    private EditText mEdtPayment;
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_payment_layout);
        setUpViews();
        // These lookups come after setContentView so that the layout's views exist.
        mEdtPayment = (EditText) findViewById(R.id.edt_set_payment);
        mBtnSure = (Button) findViewById(R.id.btn_sure_payment);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String paymentStr = mEdtPayment.getText().toString();
                double paymentValue = 0;
                try
                {
                    // Empty or non-numeric text throws NumberFormatException, which shows a toast
                    // and keeps the screen open.
                    paymentValue = Double.parseDouble(paymentStr);
                }
                catch (NumberFormatException e)
                {
                    showToastShort("输入金额不正确");
                    return;
                }
                // Both bounds are inclusive: 5000 passes, while 5000.01 is rejected.
                if(paymentValue<0 || paymentValue>5000){
                    showToastShort("输入金额不支持");
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("payment", paymentValue);
                // The caller receives result code 0 with this intent.
                setResult(0, resultIntent);
                finish();
            }
        });
        mTitle.setText("收款");
    }

    /**
     * The confirm listener is attached in initActivity, so this hook stays empty.
     */
    @Override
    protected void setUpDatas() {
        // Do Nothing
    }

    @Override
    protected void setListenner() {
        // Do Nothing
    }
    
    
}
