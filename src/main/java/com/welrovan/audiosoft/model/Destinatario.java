/*
 * Pairs a nullable Integer id with a name and a color string, all set by the constructor; toString
 * yields the name.
 */
package com.welrovan.audiosoft.model;

import java.util.Objects;

public class Destinatario {

    private Integer IdDestinatario;
    private String Destinatario;
    private String Colore;

    public Destinatario(Integer idDestinatario, String destinatario, String colore) {
        IdDestinatario = idDestinatario;
        Destinatario = destinatario;
        Colore = colore;
    }

    public Integer getIdDestinatario() {
        return IdDestinatario;
    }

    public void setIdDestinatario(Integer idDestinatario) {
        IdDestinatario = idDestinatario;
    }

    public String getDestinatario() {
        return Destinatario;
    }

    public void setDestinatario(String destinatario) {
        Destinatario = destinatario;
    }

    public String getColore() {
        return Colore;
    }

    public void setColore(String colore) {
        Colore = colore;
    }

    @Override
    public String toString() {
        return this.Destinatario;
    }

    /**
     * Uses the name and, through Objects.equals, the id, where null matches null; Colore is not
     * compared, so two entries with the same id and name but different colors are equal. The
     * argument's name must be non-null because equals is called on it.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Destinatario) {
            Destinatario destinatario = (Destinatario) object;
            if (destinatario.getDestinatario().equals(this.Destinatario)
                    && Objects.equals(destinatario.getIdDestinatario(), this.IdDestinatario)) {
                sameSame = true;
            }
        }
        return sameSame;
    }
}
