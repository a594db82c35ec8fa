package com.raizlabs.android.dbflow.config;

/**
 * The holder that FlowManager.init loads by name: it registers every database definition of the
 * app, here only MyDataBaseEtuPayDB_Database (the wristband module's "EtuPayDB").
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new MyDataBaseEtuPayDB_Database(this);
  }
}
