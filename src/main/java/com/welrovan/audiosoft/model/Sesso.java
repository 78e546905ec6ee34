/*
 * Pairs a string id with a display name; toString returns the name.
 */
package com.welrovan.audiosoft.model;

import java.util.Objects;

public class Sesso {

    private String IdSesso;
    private String Sesso;

    public Sesso(String idSesso, String sesso) {
        IdSesso = idSesso;
        Sesso = sesso;
    }

    public String getIdSesso() {
        return IdSesso;
    }

    public void setIdSesso(String idSesso) {
        IdSesso = idSesso;
    }

    public String getSesso() {
        return Sesso;
    }

    public void setSesso(String sesso) {
        Sesso = sesso;
    }

    @Override
    public String toString() {
        return Sesso;
    }

    /**
     * Compares the string ids with Objects.equals, so two null ids match, and the names with
     * String.equals on the argument's name, which must be non-null. For example ("a","b") equals
     * ("a","b") but not (null,"b").
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Sesso) {
            Sesso sesso = (Sesso) object;
            if (sesso.getSesso().equals(this.Sesso)
                    && Objects.equals(sesso.getIdSesso(), this.IdSesso)) {
                sameSame = true;
            }
        }
        return sameSame;
    }
}
