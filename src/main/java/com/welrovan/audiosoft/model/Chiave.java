/*
 * Holds a key string together with a database name, set through the constructor or setters; there
 * is no equals or toString override, so instances compare by identity.
 */
package com.welrovan.audiosoft.model;

public class Chiave {

    private String Chiave;
    private String DatabaseName;

    public Chiave(String chiave, String databaseName) {
        Chiave = chiave;
        DatabaseName = databaseName;
    }

    public String getChiave() {
        return Chiave;
    }

    public void setChiave(String chiave) {
        Chiave = chiave;
    }

    public String getDatabaseName() {
        return DatabaseName;
    }

    public void setDatabaseName(String databaseName) {
        DatabaseName = databaseName;
    }

}
