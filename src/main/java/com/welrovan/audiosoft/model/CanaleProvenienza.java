/*
 * Pairs an int id with a display name; toString returns the name and equals requires both parts to
 * match.
 */
package com.welrovan.audiosoft.model;

public class CanaleProvenienza {

    private int IdCanaleProvenienza;
    private String CanaleProvenienza;

    public CanaleProvenienza(int idCanaleProvenienza, String canaleProvenienza) {
        IdCanaleProvenienza = idCanaleProvenienza;
        CanaleProvenienza = canaleProvenienza;
    }

    public int getIdCanaleProvenienza() {
        return IdCanaleProvenienza;
    }

    public void setIdCanaleProvenienza(int idCanaleProvenienza) {
        IdCanaleProvenienza = idCanaleProvenienza;
    }

    public String getCanaleProvenienza() {
        return CanaleProvenienza;
    }

    public void setCanaleProvenienza(String canaleProvenienza) {
        CanaleProvenienza = canaleProvenienza;
    }

    /**
     * Returns the name alone, so anything that renders the object through toString shows just that
     * text, or null when no name was given.
     */
    @Override
    public String toString() {
        return CanaleProvenienza;
    }

    /**
     * Equal only when the ids match with == and the names match by String.equals; the argument's
     * name must be non-null because equals is called on it, while a null name on this side just
     * gives false.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof CanaleProvenienza) {
            CanaleProvenienza canaleProvenienza = (CanaleProvenienza) object;
            if (canaleProvenienza.getCanaleProvenienza().equals(this.CanaleProvenienza)
                    && canaleProvenienza.getIdCanaleProvenienza() == this.IdCanaleProvenienza) {
                sameSame = true;
            }
        }
        return sameSame;
    }

}
