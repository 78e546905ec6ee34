/*
 * A plain bean: the no-argument constructor leaves every field at its default (0, null, false) and
 * the setters fill them one by one. DataBaseHelperTest also builds one with only IdUtente and
 * AutorizzazioniCalendar set, as the caller passed to getUtenti and getFiliali.
 */
package com.welrovan.audiosoft.model;

/**
 * A calendar user as DataBaseHelper reads it from AswUtente. AutorizzazioniCalendar is the
 * authorization level that picks which users getUtenti returns.
 */
public class Utente {

    private int IdUtente;

    /**
     * The display name that the user lists show and the tests compare.
     */
    private String Utente;

    private String Colore;

    private boolean mSelezionato;

    /**
     * Different levels give different user lists: in DataBaseHelperTest level 3 returns only the
     * caller's own user and level 4 returns a different set from level 1.
     */
    private int AutorizzazioniCalendar;

    public Utente() {

    }

    public int getIdUtente() {
        return IdUtente;
    }

    public void setIdUtente(int idUtente) {
        IdUtente = idUtente;
    }

    public String getUtente() {
        return Utente;
    }

    public void setUtente(String utente) {
        Utente = utente;
    }

    public String getColore() {
        return Colore;
    }

    public void setColore(String colore) {
        Colore = colore;
    }

    public void setSelezionato(boolean selezionato) {
        mSelezionato = selezionato;
    }

    public int getAutorizzazioniCalendar() {
        return AutorizzazioniCalendar;
    }

    public void setAutorizzazioniCalendar(int autorizzazioniCalendar) {
        AutorizzazioniCalendar = autorizzazioniCalendar;
    }

}
