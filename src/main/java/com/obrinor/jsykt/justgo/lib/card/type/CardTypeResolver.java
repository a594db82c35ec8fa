/*
 * Resolves a card type code, but ignores both arguments and always returns "001001", the code of
 * JstIssueCard.
 */
package com.obrinor.jsykt.justgo.lib.card.type;

import com.obrinor.jsykt.justgo.nfc.service.TsmOperateService;

/**
 * 公交卡类别解析器 CardTypeResolver
 */

public class CardTypeResolver {

	public static String resolveCardTypeCode(TsmOperateService tsmOperateService, String cplc){
		return CardIssueType.JstIssueCard.getCardTypeCode();
	}
}
