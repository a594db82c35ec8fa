/*
 * Builds a card-shaped RelativeLayout entirely in code: each constructor calls initView, which
 * creates the text and image children, sets a fixed background and default text, and positions the
 * children with relative rules. The card number and balance share a vertical LinearLayout at the
 * bottom-right, the card type sits top-right, one marker image sits bottom-left and another is
 * centered. Each setter updates both its cached string field and the visible child. The balance
 * line and both images start hidden and are toggled by showBalance/hideBalance, setMainImage and
 * setIsReportLoss.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinor.njcitizencard.R;

/**
 * 用于展示卡片的view
 */
public class CardImageView extends RelativeLayout {

	private TextView txtCardNum;

	private TextView txtBalance;

	private TextView txtCardType;

	/**
	 * 挂失标记图片
	 */
	private ImageView reportLossImage;

	/**
	 * 证件卡主卡标记
	 */
	private ImageView mainImage;

	/**
	 * 余额
	 */
	private String balance;

	/**
	 * 卡号
	 */
	private String cardNum;

	/**
	 * 卡号类型
	 */
	private String cardType;

	/**
	 * Only stored and returned here; no child view displays this value.
	 */
	private String cardcategory;

	public CardImageView(Context context) {
		super(context);
		initView();
	}

	public CardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Must finish before any setter runs, because the setters dereference the child views created
	 * here; every constructor calls it right after super.
	 */
	private void initView() {
		txtCardNum = new TextView(getContext());
		txtCardType = new TextView(getContext());
		mainImage = new ImageView(getContext());
		txtBalance = new TextView(getContext());
		reportLossImage = new ImageView(getContext());

		mainImage.setBackgroundResource(R.drawable.icon_main_card);
		reportLossImage.setBackgroundResource(R.drawable.icon_report_loss);

		txtCardNum.setTextColor(Color.WHITE);
		txtCardType.setTextColor(Color.WHITE);
		txtBalance.setTextColor(Color.WHITE);

		txtCardNum.setTextSize(17);
		txtCardType.setTextSize(15);
		txtBalance.setTextSize(15);

		txtCardNum.setGravity(Gravity.END);
		txtCardType.setGravity(Gravity.END);
		txtBalance.setGravity(Gravity.END);

		// The tag holds the background drawable's name as a plain string.
		super.setBackgroundResource(R.drawable.yingtong_card_03 );
		// Starts with an empty card number and the default card-type label, so the getters return
		// these values rather than null.
		setCardNum("");
		setCardType("记名卡");
		super.setTag("yingtong_card_03");
		
		// Margins are assigned directly, so they are raw pixels, not density-scaled units.
		LayoutParams cardNumParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cardNumParams.addRule(ALIGN_PARENT_BOTTOM);
		cardNumParams.addRule(ALIGN_PARENT_RIGHT);
		cardNumParams.bottomMargin = 20;
		cardNumParams.rightMargin = 20;

		LayoutParams cardTypeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cardTypeParams.addRule(ALIGN_PARENT_TOP);
		cardTypeParams.addRule(ALIGN_PARENT_RIGHT);
		cardTypeParams.topMargin = 20;
		cardTypeParams.rightMargin = 20;

		LayoutParams mainImageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainImageParams.addRule(ALIGN_PARENT_LEFT);
		mainImageParams.addRule(ALIGN_PARENT_BOTTOM);
		mainImageParams.bottomMargin = 10;
		
		LayoutParams reportLossParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		reportLossParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(txtCardNum, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(txtBalance, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// GONE rather than INVISIBLE, so the hidden balance takes no space and the card number
		// sits right at the bottom margin.
		txtBalance.setVisibility(GONE);

		addView(linearLayout, cardNumParams);
		addView(txtCardType, cardTypeParams);
		addView(mainImage, mainImageParams);
		addView(reportLossImage, reportLossParams);
		
		mainImage.setVisibility(GONE);
		reportLossImage.setVisibility(GONE);

	}

	/**
	 * The value is stored as given; a null balance would show the text "null" inside the label.
	 */
	public void showBalance(String balance) {
		this.balance = balance;
		txtBalance.setVisibility(VISIBLE);
		txtBalance.setText("余额：" + balance + "元");
	}

	public void hideBalance() {
		txtBalance.setVisibility(GONE);
	}

	public String getBalance() {
		return balance;
	}

	public void setMainImage(boolean isShow) {
		mainImage.setVisibility(isShow ? VISIBLE : GONE);
	}

	public String getCardNum() {
		return cardNum;
	}

	/**
	 * 设置卡号,每4个数字空格一次
	 */
	public void setCardNum(String cardNum) {
		// Normalizing null to "" keeps both the loop and getCardNum free of null.
		if (cardNum == null) {
			cardNum = "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < cardNum.length(); i++) {
			builder.append(cardNum.charAt(i));
			// Example: "1234567890" becomes "1234 5678 90", while an 8-character number gets a
			// trailing space, "1234 5678 "; getCardNum still returns the unspaced input.
			if ((i + 1) % 4 == 0) {
				builder.append(" ");
			}
		}
		this.txtCardNum.setText(builder.toString());
		this.cardNum = cardNum;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		// Null becomes "", so the label is cleared and getCardType returns "".
		if (cardType == null) {
			cardType = "";
		}
		this.txtCardType.setText(cardType);
		this.cardType = cardType;
	}

	public String getCardcategory() {
		return cardcategory;
	}

	public void setCardcategory(String cardcategory) {
		this.cardcategory = cardcategory;
	}

	/**
	 * 是否显示挂失标记
	 */
	public void setIsReportLoss(boolean isReportLoss) {
		reportLossImage.setVisibility(isReportLoss ? VISIBLE : GONE);
	}
}
