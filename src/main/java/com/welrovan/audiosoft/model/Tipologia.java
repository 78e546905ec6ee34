/*
 * Pairs an int id with a display name, both changeable through setters so one instance can be
 * updated in place.
 */
package com.welrovan.audiosoft.model;

public class Tipologia {

    private int IdTipologia;
    private String Tipologia;

    public Tipologia(int idTipologia, String tipologia) {
        IdTipologia = idTipologia;
        Tipologia = tipologia;
    }

    public int getIdTipologia() {
        return IdTipologia;
    }

    public void setIdTipologia(int idTipologia) {
        IdTipologia = idTipologia;
    }

    public String getTipologia() {
        return Tipologia;
    }

    public void setTipologia(String tipologia) {
        Tipologia = tipologia;
    }

    /**
     * Returns only the name, so two entries that share a name render the same even though equals
     * tells them apart by id.
     */
    @Override
    public String toString() {
        return Tipologia;
    }

    /**
     * Needs a non-null name on the argument, since equals is called on it; a null name on this
     * side just gives false.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Tipologia) {
            Tipologia tipologia = (Tipologia) object;
            if (tipologia.getTipologia().equals(this.Tipologia)
                    && tipologia.getIdTipologia() == this.IdTipologia) {
                sameSame = true;
            }
        }
        return sameSame;
    }
}
