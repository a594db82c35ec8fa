/*
 * Holds one card-write record whose identity is its orderId: two records are equal when their
 * orderId strings match, with two null ids counting as equal, whatever the other fields hold.
 */
package com.norrerix.payrealization.data.database;

public class WriteCardDB extends MyBaseModel {
    public String orderId;
    public String writeCard;
    public String tac;
    public long saveTime;

    @Override
    public void saveOrUpdate() {
        super.saveOrUpdate();
    }

    @Override
    public void save() {
        super.save();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null || !(obj instanceof WriteCardDB))return false;
        String otherId = ((WriteCardDB) obj).orderId;
        return otherId == null ? orderId == null : otherId.equals(orderId);
    }

    @Override
    public String toString() {
        // Every value, saveTime included, is wrapped in quotes, and a null field prints as the
        // text null.
        return "{"
                +"\"orderId\":"+"\""+orderId+"\""
                +",\"writeCard\":"+"\""+ writeCard+"\""
                +",\"tac\":"+"\""+ tac+"\""
                +",\"saveTime\":"+"\""+ saveTime+"\""
                +"}";
    }
}
