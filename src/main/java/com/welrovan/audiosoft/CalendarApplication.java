/*
 * Keeps one shared set of session values for the whole process: the server connection data and the
 * logged-in user's profile, each held in a plain field with its own getter and setter. Code
 * reaches it through the Application instance, as the Avvio test does by casting
 * RuntimeEnvironment.getApplication(). Nothing here checks the order in which values are set or
 * whether they agree with each other, so whoever signs a user in must set every field the screens
 * read.
 */
package com.welrovan.audiosoft;

import android.app.Application;

/**
 * Process-wide holder for the connection settings and the logged-in user's data. Values live only
 * in memory and are lost when Android ends the process.
 */
public class CalendarApplication extends Application {

    /**
     * False until setUtenteLoggato(true) is called, so a fresh process starts logged out.
     */
    private boolean UtenteLoggato;
    /**
     * Chiave holds the key that ApiInterface sends as its Chiave parameter; Avvio stores here the
     * same value it also passes to the screen in the intent's "chiave" extra.
     */
    private String NomeServer;
    private String Chiave;
    private String DatabaseName;

    /**
     * Every string field stays null until its setter runs, so readers must handle null.
     */
    private String IdUtente;
    private String NomeUtente;
    private String Username;
    private String Password;
    private String Colore;
    /**
     * Ids such as Tipologia and IdUtente are kept as text: Avvio sets them to strings such as "1",
     * so any numeric use has to convert them and handle a value that doesn't parse.
     */
    private String Tipologia;
    private String TipologiaDescrizione;
    private String Azienda;
    /**
     * FilialiIn is a single string; Avvio stores one id in it.
     */
    private String FilialiIn;

    public String getNomeServer() {
        return NomeServer;
    }
    public void setNomeServer(String _NomeServer) {
        this.NomeServer = _NomeServer;
    }
    public String getChiave() {
        return Chiave;
    }
    public void setChiave(String _Chiave) {
        this.Chiave = _Chiave;
    }
    public String getDatabaseName() {
        return DatabaseName;
    }
    public void setDatabaseName(String _DatabaseName) {
        this.DatabaseName = _DatabaseName;
    }
    public boolean getUtenteLoggato() {
        return UtenteLoggato;
    }
    public void setUtenteLoggato(boolean _UtenteLoggato) {
        // Only flips the flag: the user fields are not cleared, so after setUtenteLoggato(false)
        // the previous user's values stay readable until they are overwritten.
        this.UtenteLoggato = _UtenteLoggato;
    }
    public String getIdUtente() {
        return IdUtente;
    }
    public void setIdUtente(String _IdUtente) {
        this.IdUtente = _IdUtente;
    }
    public String getNomeUtente() {
        return NomeUtente;
    }
    public void setNomeUtente(String _NomeUtente) {
        this.NomeUtente = _NomeUtente;
    }
    public String getUsername() {
        return Username;
    }
    public void setUsername(String _Username) {
        this.Username = _Username;
    }
    public String getPassword() {
        return Password;
    }
    public void setPassword(String _Password) {
        this.Password = _Password;
    }
    public String getColore() {
        return Colore;
    }
    public void setColore(String _Colore) {
        this.Colore = _Colore;
    }
    public String getTipologia() { return Tipologia; }
    public void setTipologia(String _Tipologia) {
        this.Tipologia = _Tipologia;
    }
    public String getTipologiaDescrizione() { return TipologiaDescrizione; }
    public void setTipologiaDescrizione(String _TipologiaDescrizione) {
        this.TipologiaDescrizione = _TipologiaDescrizione;
    }
    public String getAzienda() { return Azienda; }
    public void setAzienda(String _Azienda) { this.Azienda = _Azienda; }
    public String getFilialiIn() { return FilialiIn; }
    public void setFilialiIn(String _FilialiIn) { this.FilialiIn = _FilialiIn; }

}
