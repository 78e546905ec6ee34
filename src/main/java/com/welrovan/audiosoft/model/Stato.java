/*
 * Pairs an int id with a display name; toString returns the name and equals requires both to
 * match.
 */
package com.welrovan.audiosoft.model;

public class Stato {

    private int IdStato;
    private String Stato;

    public Stato(int idStato, String stato) {
        IdStato = idStato;
        Stato = stato;
    }

    public int getIdStato() {
        return IdStato;
    }

    public void setIdStato(int idStato) {
        IdStato = idStato;
    }

    public String getStato() {
        return Stato;
    }

    public void setStato(String stato) {
        Stato = stato;
    }

    @Override
    public String toString() {
        return Stato;
    }

    /**
     * Compares the argument's name with String.equals, so that name must be non-null, then the ids
     * with ==; for example ids 2 and 3 with the same name are not equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Stato) {
            Stato stato = (Stato) object;
            if (stato.getStato().equals(this.Stato)
                    && stato.getIdStato() == this.IdStato) {
                sameSame = true;
            }
        }
        return sameSame;
    }
}
