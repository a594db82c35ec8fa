/*
 * Gathers the parts of one response into a single object: a RespInfo, a UserApp, a RechargeOrder,
 * a single store, a string array and several lists of entries. Each getter returns its field by
 * reference and each setter stores the reference it is given. Changes made through a returned list
 * or array therefore show up in this object. Every field is null until it is set.
 */
package com.weltemex.citizencard.bean;

import com.obrinor.sdk.entity.RechargeOrder;

import java.util.ArrayList;

public class InfoAllType {
	private RespInfo respInfo;
	private UserApp userApp;
	private ArrayList<ArticleList> articleList;
	/**
	 * store_typeList has two accessor pairs, getStoreTypeList/setStoreTypeList and
	 * getStore_typeList/setStore_typeList. Both pairs read and write this same field, so whichever
	 * setter is called last decides its value.
	 */
	private ArrayList<StoreTypeList> store_typeList;
	private ArrayList<DistrictAppList> districtAppList;
	private ArrayList<StoreAppList> storeAppList;
	private ArrayList<SerachSpaceList> serachSpaceList;
	/**
	 * store holds one StoreAppList of its own, kept apart from the storeAppList list.
	 */
	private StoreAppList store;
	private String[] values;
	public RespInfo getRespInfo() {
		return respInfo;
	}
	public void setRespInfo(RespInfo respInfo) {
		this.respInfo = respInfo;
	}
	public ArrayList<ArticleList> getArticleList() {
		return articleList;
	}
	public void setArticleList(ArrayList<ArticleList> articleList) {
		this.articleList = articleList;
	}
	public ArrayList<StoreTypeList> getStoreTypeList() {
		return store_typeList;
	}
	public void setStoreTypeList(ArrayList<StoreTypeList> store_typeList) {
		this.store_typeList = store_typeList;
	}
	public ArrayList<DistrictAppList> getDistrictAppList() {
		return districtAppList;
	}
	public void setDistrictAppList(ArrayList<DistrictAppList> districtAppList) {
		this.districtAppList = districtAppList;
	}
	public ArrayList<StoreAppList> getStoreAppList() {
		return storeAppList;
	}
	public void setStoreAppList(ArrayList<StoreAppList> storeAppList) {
		this.storeAppList = storeAppList;
	}
	public ArrayList<StoreTypeList> getStore_typeList() {
		return store_typeList;
	}
	public void setStore_typeList(ArrayList<StoreTypeList> store_typeList) {
		this.store_typeList = store_typeList;
	}
	
	/**
	 * RechargeOrder comes from the imported SDK package, and this object only stores the reference
	 * to it.
	 */
	private RechargeOrder rechargeOrder;
	public RechargeOrder getRechargeOrder() {
		return rechargeOrder;
	}
	public void setRechargeOrder(RechargeOrder rechargeOrder) {
		this.rechargeOrder = rechargeOrder;
	}
	public StoreAppList getStore() {
		return store;
	}
	public void setStore(StoreAppList store) {
		this.store = store;
	}
	public ArrayList<SerachSpaceList> getSerachSpaceList() {
		return serachSpaceList;
	}
	public void setSerachSpaceList(ArrayList<SerachSpaceList> serachSpaceList) {
		this.serachSpaceList = serachSpaceList;
	}
	public String[] getValues() {
		return values;
	}
	public void setValues(String[] values) {
		this.values = values;
	}
	public UserApp getUserApp() {
		return userApp;
	}
	public void setUserApp(UserApp userApp) {
		this.userApp = userApp;
	}
	
	
}
