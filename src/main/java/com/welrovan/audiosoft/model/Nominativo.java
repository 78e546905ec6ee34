/*
 * Holds a record that Gson reads from and writes to JSON, made of ids, name, address and phone
 * strings, two flags and a key string, with toString returning the name. Most ids and the
 * CodiceFiscaleEsistente flag are boxed types, so an absent JSON key leaves them null, while the
 * primitive flags DaWeb and Elaborato default to false. There is no equals override, so two
 * records holding the same data are still distinct objects. Serializable lets the record be
 * written with Java serialization.
 */
package com.welrovan.audiosoft.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Nominativo implements Serializable {

    /**
     * Boxed, so it is null when the JSON omits it; because setIdNominativo does nothing, Gson's
     * reflective field write is the only path shown that fills it, and a record built in code
     * keeps null.
     */
    @SerializedName("IdNominativo")
    private Integer IdNominativo;

    public Integer getIdNominativo() {
        return IdNominativo;
    }

    // Ignores the given value.
    public void setIdNominativo(Integer idNominativo) {
    }

    @SerializedName("Nominativo")
    private String Nominativo;

    public String getNominativo() {
        return Nominativo;
    }

    public void setNominativo(String nominativo) {
        Nominativo = nominativo;
    }

    @SerializedName("CodiceFiscale")
    private String CodiceFiscale;

    public String getCodiceFiscale() {
        return CodiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        CodiceFiscale = codiceFiscale;
    }

    /**
     * A boxed Boolean, unlike the primitive AswEvent field with the same key, so callers must
     * check for null first; unboxing null into a boolean throws NullPointerException.
     */
    @SerializedName("CodiceFiscaleEsistente")
    private Boolean CodiceFiscaleEsistente;

    public Boolean getCodiceFiscaleEsistente() {
        return CodiceFiscaleEsistente;
    }

    public void setCodiceFiscaleEsistente(Boolean codiceFiscaleEsistente) {
        CodiceFiscaleEsistente = codiceFiscaleEsistente;
    }

    @SerializedName("Indirizzo")
    private String Indirizzo;

    public String getIndirizzo() {
        return Indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        Indirizzo = indirizzo;
    }

    @SerializedName("Cap")
    private String Cap;

    public String getCap() {
        return Cap;
    }

    public void setCap(String cap) {
        Cap = cap;
    }

    @SerializedName("Comune")
    private String Comune;

    public String getComune() {
        return Comune;
    }

    public void setComune(String comune) {
        Comune = comune;
    }

    @SerializedName("Provincia")
    private String Provincia;

    public String getProvincia() {
        return Provincia;
    }

    public void setProvincia(String provincia) {
        Provincia = provincia;
    }

    @SerializedName("Telefono")
    private String Telefono;

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    /**
     * AsEntitaContropartiId is an Integer while AsEntitaTelemarketingPk is a String; both stay
     * null unless set or present in the JSON.
     */
    @SerializedName("AsEntitaContropartiId")
    private Integer AsEntitaContropartiId;

    public Integer getAsEntitaContropartiId() {
        return AsEntitaContropartiId;
    }

    public void setAsEntitaContropartiId(Integer asEntitaContropartiId) {
        AsEntitaContropartiId = asEntitaContropartiId;
    }

    @SerializedName("AsEntitaTelemarketingPk")
    private String AsEntitaTelemarketingPk;

    public String getAsEntitaTelemarketingPk() {
        return AsEntitaTelemarketingPk;
    }

    public void setAsEntitaTelemarketingPk(String asEntitaTelemarketingPk) {
        AsEntitaTelemarketingPk = asEntitaTelemarketingPk;
    }

    @SerializedName("Tipologia")
    private Integer Tipologia;

    public Integer getTipologia() {
        return Tipologia;
    }

    public void setTipologia(Integer tipologia) {
        Tipologia = tipologia;
    }

    @SerializedName("Cellulare")
    private String Cellulare;

    public String getCellulare() {
        return Cellulare;
    }

    public void setCellulare(String cellulare) {
        Cellulare = cellulare;
    }

    @SerializedName("Sesso")
    private String Sesso;

    public String getSesso() {
        return Sesso;
    }

    public void setSesso(String sesso) {
        Sesso = sesso;
    }

    /**
     * Primitive flags with is-style getters, unlike the get-prefixed Boolean above; they read
     * false when the JSON omits them.
     */
    @SerializedName("DaWeb")
    private boolean DaWeb;

    public boolean isDaWeb() {
        return DaWeb;
    }

    public void setDaWeb(boolean daWeb) {
        DaWeb = daWeb;
    }

    @SerializedName("Elaborato")
    private boolean Elaborato;

    public boolean isElaborato() {
        return Elaborato;
    }

    public void setElaborato(boolean elaborato) {
        Elaborato = elaborato;
    }

    @SerializedName("IdUtenteInserimento")
    private Integer IdUtenteInserimento;

    public Integer getIdUtenteInserimento() {
        return IdUtenteInserimento;
    }

    public void setIdUtenteInserimento(Integer idUtenteInserimento) {
        IdUtenteInserimento = idUtenteInserimento;
    }

    @SerializedName("IdCanaleProvenienza")
    private Integer IdCanaleProvenienza;

    public Integer getIdCanaleProvenienza() {
        return IdCanaleProvenienza;
    }

    public void setIdCanaleProvenienza(Integer idCanaleProvenienza) {
        IdCanaleProvenienza = idCanaleProvenienza;
    }

    @SerializedName("Chiave")
    private String mChiave;

    public String getChiave() {
        return mChiave;
    }

    public void setChiave(String chiave) {
        mChiave = chiave;
    }

    /**
     * Returns the name alone, which is null when no Nominativo was set or read.
     */
    @Override
    public String toString() {
        return Nominativo;
    }

}
