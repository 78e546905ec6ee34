/*
 * Maps an id, a name, a color and a selection flag to JSON keys through Gson, and can also be
 * built directly through two convenience constructors.
 */
package com.welrovan.audiosoft.model;

import com.google.gson.annotations.SerializedName;

public class Filiale {

    @SerializedName("IdFiliale")
    private int IdFiliale;

    @SerializedName("Filiale")
    private String Filiale;

    @SerializedName("Colore")
    private String Colore;

    @SerializedName("Selezionato")
    private boolean mSelezionato;

    /**
     * Gives Gson a no-argument constructor to call when reading JSON; until fields are filled the
     * id is 0, the strings are null and mSelezionato is false.
     */
    public Filiale() {

    }

    public Filiale(int idFiliale, String filiale) {
        IdFiliale = idFiliale;
        Filiale = filiale;
    }

    public Filiale(int idFiliale, String filiale, String colore) {
        IdFiliale = idFiliale;
        Filiale = filiale;
        Colore = colore;
    }

    public int getIdFiliale() {
        return IdFiliale;
    }

    public void setIdFiliale(int idFiliale) {
        IdFiliale = idFiliale;
    }

    public String getFiliale() {
        return Filiale;
    }

    public void setFiliale(String filiale) {
        Filiale = filiale;
    }

    public String getColore() {
        return Colore;
    }

    public void setColore(String colore) {
        Colore = colore;
    }

    public boolean getSelezionato() {
        return mSelezionato;
    }

    public void setSelezionato(boolean selezionato) {
        mSelezionato = selezionato;
    }

    @Override
    public String toString() {
        return this.Filiale;
    }

    /**
     * Equal when names match by String.equals and ids match with ==; Colore and mSelezionato are
     * ignored, so toggling selection never changes equality. The argument's name must be non-null
     * because equals is called on it.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Filiale) {
            Filiale filiale = (Filiale) object;
            if (filiale.getFiliale().equals(this.Filiale)
                    && filiale.getIdFiliale() == this.IdFiliale) {
                sameSame = true;
            }
        }
        return sameSame;
    }

}
