/*
 * Maps card data to on-screen card visuals and resolves bank details from a card bin string. Card
 * category codes such as "01" or "05" pick a drawable through if-else chains. One overload fills a
 * plain ImageView, and two fill a CardImageView with a background, a number and a type label. The
 * YTCardInfo overload for CardImageView forwards the category and alias code to the string
 * overload, then sets the report-loss flag. A fixed table of BankItem entries is shared by all
 * callers and only read, by a linear lookup that returns the first entry whose bin matches.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.widget.CardImageView;

public class YTCardUtil {

    /**
     * Pairs one card bin string with a bank short name and a drawable resource id. getBankItem
     * returns the table instances themselves, so calling a setter on a returned item changes what
     * every later lookup sees.
     */
    public static class BankItem {
        public BankItem(String cardBinName, String bankShortName, int icon) {
            this.cardBinName = cardBinName;
            this.bankShortName = bankShortName;
            this.icon = icon;
        }

        String cardBinName;//卡bin信息
        /**
         * The zero default is overwritten by the constructor, which every entry in the table uses.
         */
        int icon = 0;
        String bankShortName;//银行简称

        public String getBankShortName() {
            return bankShortName;
        }

        public void setBankShortName(String bankShortName) {
            this.bankShortName = bankShortName;
        }

        public String getCardBinName() {
            return cardBinName;
        }

        public void setCardBinName(String cardBinName) {
            this.cardBinName = cardBinName;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /**
     * Lookup table scanned in order by getBankItem; the bins listed here are all distinct, so
     * their order does not change which entry matches.
     */
    private static final BankItem[] bankItems = new BankItem[]{
            new BankItem("208010007", "交通银行", R.drawable.icon_bank_jiaotong),
            new BankItem("208010001", "招商银行", R.drawable.icon_bank_zhaoshang),
            new BankItem("208010005", "中国银行", R.drawable.icon_bank_zhongguo),
            new BankItem("208010002", "工商银行", R.drawable.icon_bank_gongshang),
            new BankItem("208010004", "建设银行", R.drawable.icon_bank_jianshe),
            new BankItem("208010012", "华夏银行", R.drawable.icon_bank_huaxia),
            new BankItem("208010003", "农业银行", R.drawable.icon_bank_nongye),
            new BankItem("208010019", "北京银行", R.drawable.icon_bank_beijing),
            new BankItem("208010027", "平安银行", R.drawable.icon_bank_pingan),
            new BankItem("208010011", "中信银行", R.drawable.icon_bank_zhongxin),
            new BankItem("208010023", "光大银行", R.drawable.icon_bank_guangda),
            new BankItem("208010022", "南京银行", R.drawable.icon_bank_nanjing),
            new BankItem("208010020", "渤海银行", R.drawable.icon_bank_bohai),
            new BankItem("208010008", "民生银行", R.drawable.icon_bank_minsheng),
            new BankItem("208010018", "邮政银行", R.drawable.icon_bank_youzheng),
            new BankItem("208010013", "兴业银行", R.drawable.icon_bank_xingye),
            new BankItem("208010010", "广发银行", R.drawable.icon_bank_guangfa),


    };

    /**
     * Fills a plain ImageView by category: "01" shows card03, "02" card04, "03" card01, "05"
     * card05 and "04" card02, while any other value, including null, shows the default picture;
     * ytCardInfo itself must not be null. The tag stores a drawable name, and only category "01"
     * stores a name other than the default one.
     */
    public static void setUpCardImage(YTCardInfo ytCardInfo, ImageView imageView, Context context) {
        if ("01".equals(ytCardInfo.getCardCategory())) {
            imageView.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_mycard_pic_card03"));
            imageView.setTag("yingtong_mycard_pic_card03");
        } else if ("02".equals(ytCardInfo.getCardCategory())) {
            imageView.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_mycard_pic_card04"));
            imageView.setTag("yingtong_mycard_pic_card_default");
        } else if ("03".equals(ytCardInfo.getCardCategory())) {
            imageView.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_mycard_pic_card01"));
            imageView.setTag("yingtong_mycard_pic_card_default");
        } else if ("05".equals(ytCardInfo.getCardCategory())) {
            imageView.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_mycard_pic_card05"));
            imageView.setTag("yingtong_mycard_pic_card_default");
        } else if ("04".equals(ytCardInfo.getCardCategory())) {
            imageView.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_mycard_pic_card02"));
            imageView.setTag("yingtong_mycard_pic_card_default");
        } else {
            imageView.setImageResource(YTFindIdUtils.findDrawableById(context, "yingtong_mycard_pic_card_default"));
            imageView.setTag("yingtong_mycard_pic_card_default");
        }

    }

    public static void setUpCardImage(String cardCategory, String cardNum, CardImageView cardImageView, Context context) {
        // A null or empty category is normalized to "" before it is stored on the view, so
        // setCardcategory never receives null and the final else branch handles it.
        if (TextUtils.isEmpty(cardCategory)) {
            cardCategory = "";
        }
        cardImageView.setCardcategory(cardCategory);
        // Every branch sets the card number, and only the background and type label differ. For
        // example, "07" gets yingtong_card_jtzk with the label 交通专卡, while an unlisted code such
        // as "06" gets the generic yingtong_card_ty background and an empty label.
        if ("01".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_01);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("市民卡A卡");
        } else if ("02".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_02);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("市民卡B卡");
        } else if ("03".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_08);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("紫金卡");
        } else if ("05".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_04);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("C卡医疗一账通");
        } else if ("04".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_03);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("金陵通");
        } else if ("00".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_09);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("电子记名卡");
        } else if ("07".equals(cardCategory)) {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_jtzk);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("交通专卡");
        } else {
            cardImageView.setBackgroundResource(R.drawable.yingtong_card_ty);
            cardImageView.setCardNum(cardNum);
            cardImageView.setCardType("");
        }
    }

    /**
     * 设置卡片样式
     * Set card style
     *
     * @param ytCardInfo    卡片信息
     *                      Card information
     * @param cardImageView 卡图片控件
     *                      Cardimageview
     */
    public static void setUpCardImage(YTCardInfo ytCardInfo, CardImageView cardImageView, Context context) {
        // The alias code, not a raw card number, is what the view displays as the card number.
        setUpCardImage(ytCardInfo.getCardCategory(), ytCardInfo.getAliasCode(), cardImageView, context);
        // The isEmpty check handles null before equals is called. Only a loss status of exactly
        // "1" marks the card as reported lost, so "0", "", null or any other value clears the
        // flag.
        cardImageView.setIsReportLoss(!TextUtils.isEmpty(ytCardInfo.getLossStauts()) && ytCardInfo.getLossStauts().equals("1"));

    }

    /**
     * 查询卡bin信息
     */
    public static BankItem getBankItem(String cardBin) {


        // Linear scan over all entries that returns the first whose bin equals cardBin; a null
        // cardBin matches nothing, because equals(null) is false.
        for (BankItem bankItem : bankItems) {
            if (bankItem.cardBinName.equals(cardBin)) {
                return bankItem;
            }
        }

        // No matching bin yields null, so callers must check the result before using the item.
        return null;
    }

}
