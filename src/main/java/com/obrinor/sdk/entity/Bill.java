/*
 * Holds one transaction row as a mutable, Java-serializable bean in which every value is an
 * unparsed String with a plain getter and setter, whether it is an amount, a count, a code or a
 * time. No method validates, trims, parses or relates one field to another, so any arithmetic or
 * format checking falls to the caller. With no constructor declared, a new instance starts with
 * every field null, and each getter returns null until its setter has run.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and streams written with the older shape then
 * fail to read back.
 */
public class Bill implements Serializable {
	private String created_time;
	private String sub_trans_type;
	/**
	 * before_trans_amt, trans_amt and after_trans_amt are stored independently. Nothing here
	 * derives one from the other two or checks that the three agree.
	 */
	private String after_trans_amt;
	private String city_code;
	private String term_code;
	private String trans_name;
	private String trans_amt;
	private String trans_time;
	private String alias_card_no;
	private String trans_source;
	private String passenger_card_no;
	private String sub_pay_type;
	/**
	 * The count is held as text, so a caller that needs a number must parse it. Integer.parseInt
	 * throws on null or on non-digit text.
	 */
	private String card_debit_count;
	private String merge_trans_type;
	private String trans_seq;
	private String trans_status_desc;
	private String before_trans_amt;
	private String error_code;

	public String getCreated_time() {
		return created_time;
	}

	/**
	 * Each setter replaces the field outright and accepts null, so setting null returns that field
	 * to the state of a fresh instance.
	 */
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getSub_trans_type() {
		return sub_trans_type;
	}

	public void setSub_trans_type(String sub_trans_type) {
		this.sub_trans_type = sub_trans_type;
	}

	public String getAfter_trans_amt() {
		return after_trans_amt;
	}

	public void setAfter_trans_amt(String after_trans_amt) {
		this.after_trans_amt = after_trans_amt;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getTerm_code() {
		return term_code;
	}

	public void setTerm_code(String term_code) {
		this.term_code = term_code;
	}

	public String getTrans_name() {
		return trans_name;
	}

	public void setTrans_name(String trans_name) {
		this.trans_name = trans_name;
	}

	public String getTrans_amt() {
		return trans_amt;
	}

	public void setTrans_amt(String trans_amt) {
		this.trans_amt = trans_amt;
	}

	public String getTrans_time() {
		return trans_time;
	}

	public void setTrans_time(String trans_time) {
		this.trans_time = trans_time;
	}

	public String getAlias_card_no() {
		return alias_card_no;
	}

	public void setAlias_card_no(String alias_card_no) {
		this.alias_card_no = alias_card_no;
	}

	public String getTrans_source() {
		return trans_source;
	}

	public void setTrans_source(String trans_source) {
		this.trans_source = trans_source;
	}

	public String getPassenger_card_no() {
		return passenger_card_no;
	}

	public void setPassenger_card_no(String passenger_card_no) {
		this.passenger_card_no = passenger_card_no;
	}

	public String getSub_pay_type() {
		return sub_pay_type;
	}

	public void setSub_pay_type(String sub_pay_type) {
		this.sub_pay_type = sub_pay_type;
	}

	public String getCard_debit_count() {
		return card_debit_count;
	}

	public void setCard_debit_count(String card_debit_count) {
		this.card_debit_count = card_debit_count;
	}

	public String getMerge_trans_type() {
		return merge_trans_type;
	}

	public void setMerge_trans_type(String merge_trans_type) {
		this.merge_trans_type = merge_trans_type;
	}

	public String getTrans_seq() {
		return trans_seq;
	}

	public void setTrans_seq(String trans_seq) {
		this.trans_seq = trans_seq;
	}

	public String getTrans_status_desc() {
		return trans_status_desc;
	}

	public void setTrans_status_desc(String trans_status_desc) {
		this.trans_status_desc = trans_status_desc;
	}

	public String getBefore_trans_amt() {
		return before_trans_amt;
	}

	public void setBefore_trans_amt(String before_trans_amt) {
		this.before_trans_amt = before_trans_amt;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	private String pay_type;

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	private String trans_city_code;

	public String getTrans_city_code() {
		return trans_city_code;
	}

	public void setTrans_city_code(String trans_city_code) {
		this.trans_city_code = trans_city_code;
	}
	
	private String pic_type;

	public String getPic_type() {
		return pic_type;
	}

	public void setPic_type(String pic_type) {
		this.pic_type = pic_type;
	}

	/**
	 * The getter names sub_trans_source before its declaration further down. Java allows this
	 * because a method body can refer to any field of its class.
	 */
	public String getSub_trans_source() {
		return sub_trans_source;
	}

	public void setSub_trans_source(String sub_trans_source) {
		this.sub_trans_source = sub_trans_source;
	}


	private String sub_trans_source;

	/**
	 * trans_type sits beside sub_trans_type and merge_trans_type as three separate strings, and
	 * none is derived from the others.
	 */
	public String getTrans_type() {
		return trans_type;
	}

	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}

	private String trans_type;
}
