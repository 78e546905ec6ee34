/*
 * Pairs an int id with a display name; toString returns the name and equals requires both to
 * match.
 */
package com.welrovan.audiosoft.model;

public class Recapito {

    private int IdRecapito;
    private String Recapito;

    public Recapito(int idRecapito, String recapito) {
        IdRecapito = idRecapito;
        Recapito = recapito;
    }

    public int getIdRecapito() {
        return IdRecapito;
    }

    public void setIdRecapito(int idRecapito) {
        IdRecapito = idRecapito;
    }

    public String getRecapito() {
        return Recapito;
    }

    public void setRecapito(String recapito) {
        Recapito = recapito;
    }

    @Override
    public String toString() {
        return Recapito;
    }

    /**
     * Equal only when ids match with == and names match by String.equals; the argument's name must
     * be non-null because equals is called on it, while a null name on this side just gives false.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Recapito) {
            Recapito recapito = (Recapito) object;
            if (recapito.getRecapito().equals(this.Recapito)
                    && recapito.getIdRecapito() == this.IdRecapito) {
                sameSame = true;
            }
        }
        return sameSame;
    }
}
