/*
 * Defines four card issuers, each pairing a kind, "issue" or "nfc", with a six-digit card type
 * code; the static issueType and nfcType fields hold those same two kind strings.
 */
package com.obrinor.jsykt.justgo.lib.card.type;

/**
 * 发卡方类别 CardIssueType
 */
public enum CardIssueType {
	LntIssueCard("issue", "000001"), LntNfcCard("nfc",
			"000002"), JstIssueCard("issue", "001001"), JstNfcCard("nfc", "001002");
	
	private String type;
	private String cardTypeCode;
	
	CardIssueType(String type, String cardTypeCode) {
		this.cardTypeCode = cardTypeCode;
		this.type = type;
	}
	
	public static String issueType = "issue";
	public static String nfcType = "nfc";
	
	public String getCardTypeCode() {
		return this.cardTypeCode;
	}
	
	public String getType() {
		return this.type;
	}
}
