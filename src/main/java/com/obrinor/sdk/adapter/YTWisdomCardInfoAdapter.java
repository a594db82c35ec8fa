/*
 * Binds each card record to a CardImageView. YTCardUtil picks the card picture from the category
 * and alias code, and two string flags on the record switch the main-card mark and the
 * reported-loss mark. The public code constants are not read by convert itself.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.YTCardUtil;
import com.obrinor.sdk.widget.CardImageView;

import java.util.List;

/**
 * 卡类型adapter
 *
 */
public class YTWisdomCardInfoAdapter extends YTCommonBaseAdapter<YTCardInfo> {
  public final static String cityCard2 = "0070006";// 市民卡
  public final static String pinkCard4 = "0020006";// 非常卡
  public final static String cityCard = "0070000";// 市民卡
  public final static String pinkCard = "0010000";// 粉卡（普通卡片）
  public final static String cityCard3 = "0070002";// 市民卡（计次区域）
  public final static String pinkCard3 = "0020000";// 非常卡(计次区域)
  public final static String pinkCard2 = "0010006";// 粉卡(普通区域)
  public final static String purseCard = "0010002";// 钱包卡

  /**
   * 卡类型adapter
   *
   * @param data     卡类型数据
   * @param context
   * @param layoutId layout文件id
   */
  public YTWisdomCardInfoAdapter(List<YTCardInfo> data, Context context, int layoutId,
      BitmapUtils bitmaputil) {
    // The BitmapUtils instance is handed to the base class constructor; this class does not use it
    // directly.
    super(data, context, layoutId, bitmaputil);
  }

  @Override protected void convert(int position, View convertView, ViewGroup parent) {
    // Looked up by the compiled resource id, not by name through YTFindIdUtils as the other
    // adapters do.
    CardImageView cardView = (CardImageView) convertView.findViewById(R.id.card_image_view);

    YTCardInfo ytCardInfo = data.get(position);

    YTCardUtil.setUpCardImage(ytCardInfo.getCardCategory(),ytCardInfo.getAliasCode(), cardView, context);

    // Only the exact string "1" marks the main card; null, empty or any other value clears the
    // mark. Both branches set the flag, so the view always matches this record.
    if (!TextUtils.isEmpty(ytCardInfo.getSetMain()) && ytCardInfo.getSetMain().equals("1")) {
      cardView.setMainImage(true);
    } else {
      cardView.setMainImage(false);
    }

    // Same rule for the loss status: only "1" turns the loss mark on.
    boolean isReportLoss =
        !TextUtils.isEmpty(ytCardInfo.getLossStauts()) && ytCardInfo.getLossStauts().equals("1");
    cardView.setIsReportLoss(isReportLoss);
  }
}
