/*
 * Holds a list reply under one of two keys; the reader picks whichever key that service uses.
 */
package com.obrinor.sdk.net;

import java.io.Serializable;
import java.util.List;

/**
 * 列表：{"rows":[...]}（80031 为 {"cardList":[...]}）
 */
public class YTResultList<T> implements Serializable {

	private List<T> rows;
	private List<T> cardList;

	public List<T> getRows() {
		return rows;
	}

	public List<T> getCardList() {
		return cardList;
	}
}
