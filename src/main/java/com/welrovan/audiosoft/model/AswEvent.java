/*
 * Holds one calendar event as Gson reads it from JSON and writes it back, with each field tied to
 * a JSON key by @SerializedName and reached through getters and setters that do no checking. Dates
 * are kept twice: as the DataInizio/DataFine strings and as the DataInizioCal/DataFineCal Calendar
 * values, and nothing here keeps them in step, so a caller that sets one must set the other
 * itself. Only some fields carry @Expose, which matters only when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation; then unmarked fields stay at their defaults on read and
 * are left out on write. Serializable lets the whole object be written with Java serialization.
 */
package com.welrovan.audiosoft.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class AswEvent implements Serializable {

    /**
     * Exposed, so it survives an expose-only Gson; as a primitive int it reads 0 when the JSON has
     * no Id key.
     */
    @SerializedName("Id")
    @Expose
    private int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * Not exposed, so an expose-only Gson neither reads nor writes this id; it defaults to 0 when
     * absent.
     */
    @SerializedName("IdEvento")
    private int mIdEvento;

    /**
     * Also unexposed; getIdUtente/setIdUtente and getmIdUtente/setmIdUtente all read and write
     * this one field, so both pairs always agree.
     */
    @SerializedName("IdUtente")
    private int mIdUtente;

    /**
     * Uses the same JSON key as the IdNominativo field of Nominativo.
     */
    @SerializedName("IdNominativo")
    @Expose
    private int mIdNominativo;

    public int getIdNominativo() {
        return mIdNominativo;
    }

    public void setIdNominativo(int idNominativo) {
        mIdNominativo = idNominativo;
    }

    /**
     * Nominativo and CodiceFiscale are plain strings copied in on their own; changing
     * mIdNominativo does not update them, nor the reverse.
     */
    @SerializedName("Nominativo")
    @Expose
    private String mNominativo;

    public String getNominativo() {
        return mNominativo;
    }

    public void setNominativo(String nominativo) {
        mNominativo = nominativo;
    }

    /**
     * A primitive boolean, so a missing key leaves it false, whereas Nominativo maps the same key
     * to a boxed Boolean that can be null.
     */
    @SerializedName("CodiceFiscaleEsistente")
    private boolean mCodiceFiscaleEsistente;

    public boolean getCodiceFiscaleEsistente() {
        return mCodiceFiscaleEsistente;
    }

    public void setCodiceFiscaleEsistente(boolean codiceFiscaleEsistente) {
        mCodiceFiscaleEsistente = codiceFiscaleEsistente;
    }

    @SerializedName("CodiceFiscale")
    @Expose
    private String mCodiceFiscale;

    public String getCodiceFiscale() {
        return mCodiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        mCodiceFiscale = codiceFiscale;
    }

    /**
     * Gson matches keys case-sensitively, so this lower-case key, like "color", must stay exactly
     * as written even though most keys here are capitalized.
     */
    @SerializedName("dayOfMonth")
    @Expose
    private int mDayOfMonth;

    public int getDayOfMonth() {
        return mDayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        mDayOfMonth = dayOfMonth;
    }

    /**
     * Start and end are raw strings; no parsing or format check happens here.
     */
    @SerializedName("DataInizio")
    @Expose
    private String mDataInizio;

    @SerializedName("DataFine")
    @Expose
    private String mDataFine;

    /**
     * Not exposed, so an expose-only Gson skips both Calendar copies; under a default Gson they go
     * through Gson's built-in Calendar adapter, which writes a nested object of date parts rather
     * than the string form above.
     */
    @SerializedName("DataInizioCal")
    private Calendar mDataInizioCal;

    @SerializedName("DataFineCal")
    private Calendar mDataFineCal;

    public String getDataInizio() {
        return mDataInizio;
    }

    public void setDataInizio(String dataInizio) {
        mDataInizio = dataInizio;
    }

    public String getDataFine() {
        return mDataFine;
    }

    public void setDataFine(String dataFine) {
        mDataFine = dataFine;
    }

    /**
     * The getters return the stored Calendar object itself and the setters keep the caller's
     * instance, so calling set or add on either one changes this event's date too.
     */
    public Calendar getDataInizioCal() {
        return mDataInizioCal;
    }

    public void setDataInizioCal(Calendar dataInizioCal) {
        mDataInizioCal = dataInizioCal;
    }

    public Calendar getDataFineCal() {
        return mDataFineCal;
    }

    public void setDataFineCal(Calendar dataFineCal) {
        mDataFineCal = dataFineCal;
    }

    @SerializedName("color")
    @Expose
    private String mColor;

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    /**
     * Personale, Giornaliero, InvioSms, InvioNotifica and Eliminato are unexposed primitive
     * booleans: they read false when the JSON omits them and are dropped entirely under an
     * expose-only Gson.
     */
    @SerializedName("Personale")
    private boolean mPersonale;

    public boolean getPersonale() {
        return mPersonale;
    }

    public void setPersonale(boolean personale) {
        mPersonale = personale;
    }

    @SerializedName("Giornaliero")
    private boolean mGiornaliero;

    public boolean getGiornaliero() {
        return mGiornaliero;
    }

    public void setGiornaliero(boolean giornaliero) {
        mGiornaliero = giornaliero;
    }

    public int getIdEvento() {
        return mIdEvento;
    }

    public void setIdEvento(int idEvento) {
        mIdEvento = idEvento;
    }

    /**
     * Second accessor pair for mIdEvento; it works on the same field as getIdEvento/setIdEvento,
     * so a value set through one is read back through the other.
     */
    public int getmIdEvento() {
        return mIdEvento;
    }

    public void setmIdEvento(int mIdEvento) {
        this.mIdEvento = mIdEvento;
    }

    public int getIdUtente() {
        return mIdUtente;
    }

    public void setIdUtente(int idUtente) {
        mIdUtente = idUtente;
    }

    /**
     * Stato and EventoTipologia are kept as bare int codes; nothing here turns them into names.
     */
    @SerializedName("Stato")
    private int mStato;

    public int getStato() {
        return mStato;
    }

    public void setStato(int stato) {
        mStato = stato;
    }

    @SerializedName("EventoTipologia")
    private int mEventoTipologia;

    public int getEventoTipologia() {
        return mEventoTipologia;
    }

    public void setEventoTipologia(int eventoTipologia) {
        mEventoTipologia = eventoTipologia;
    }

    /**
     * Unexposed and 0 when absent; it is paired here with no descriptive string.
     */
    @SerializedName("IdCanaleProvenienza")
    private int mIdCanaleProvenienza;

    public int getmIdUtente() {
        return mIdUtente;
    }

    public void setmIdUtente(int mIdUtente) {
        this.mIdUtente = mIdUtente;
    }

    public int getIdCanaleProvenienza() {
        return mIdCanaleProvenienza;
    }

    public void setIdCanaleProvenienza(int idCanaleProvenienza) {
        mIdCanaleProvenienza = idCanaleProvenienza;
    }

    /**
     * This label, LuogoFilialeDescrizione and LuogoRecapitoDescrizione are exposed while their int
     * codes EventoTipologia, LuogoFiliale and LuogoRecapito are not, so an expose-only Gson
     * carries the labels but not the codes.
     */
    @SerializedName("EventoTipologiaDescrizione")
    @Expose
    private String mEventoTipologiaDescrizione;

    public String getEventoTipologiaDescrizione() {
        return mEventoTipologiaDescrizione;
    }

    public void setEventoTipologiaDescrizione(String eventoTipologiaDescrizione) {
        mEventoTipologiaDescrizione = eventoTipologiaDescrizione;
    }

    @SerializedName("LuogoFiliale")
    private int mLuogoFiliale;

    public int getLuogoFiliale() {
        return mLuogoFiliale;
    }

    public void setLuogoFiliale(int luogoFiliale) {
        mLuogoFiliale = luogoFiliale;
    }

    @SerializedName("LuogoFilialeDescrizione")
    @Expose
    private String mLuogoFilialeDescrizione;

    public String getLuogoFilialeDescrizione() {
        return mLuogoFilialeDescrizione;
    }

    public void setLuogoFilialeDescrizione(String luogoFilialeDescrizione) {
        mLuogoFilialeDescrizione = luogoFilialeDescrizione;
    }

    @SerializedName("LuogoRecapito")
    private int mLuogoRecapito;

    public int getLuogoRecapito() {
        return mLuogoRecapito;
    }

    public void setLuogoRecapito(int luogoRecapito) {
        mLuogoRecapito = luogoRecapito;
    }


    @SerializedName("LuogoRecapitoDescrizione")
    @Expose
    private String mLuogoRecapitoDescrizione;

    public String getLuogoRecapitoDescrizione() {
        return mLuogoRecapitoDescrizione;
    }

    public void setLuogoRecapitoDescrizione(String luogoRecapitoDescrizione) {
        mLuogoRecapitoDescrizione = luogoRecapitoDescrizione;
    }

    /**
     * Unlike the other two place pairs, both the code and its address string here are unexposed.
     */
    @SerializedName("LuogoDomicilio")
    private int mLuogoDomicilio;

    public int getLuogoDomicilio() {
        return mLuogoDomicilio;
    }

    public void setLuogoDomicilio(int luogoDomicilio) {
        mLuogoDomicilio = luogoDomicilio;
    }

    @SerializedName("LuogoDomicilioIndirizzo")
    private String mLuogoDomicilioIndirizzo;

    public String getLuogoDomicilioIndirizzo() {
        return mLuogoDomicilioIndirizzo;
    }

    public void setLuogoDomicilioIndirizzo(String luogoDomicilioIndirizzo) {
        mLuogoDomicilioIndirizzo = luogoDomicilioIndirizzo;
    }

    /**
     * InvioSms, TestoSms and CellulareSms are stored independently; nothing here checks that text
     * or a number is present when the flag is true.
     */
    @SerializedName("InvioSms")
    private boolean mInvioSms;

    public boolean getInvioSms() {
        return mInvioSms;
    }

    public void setInvioSms(boolean invioSms) {
        mInvioSms = invioSms;
    }

    @SerializedName("TestoSms")
    private String mTestoSms;

    public String getTestoSms() {
        return mTestoSms;
    }

    public void setTestoSms(String testoSms) {
        mTestoSms = testoSms;
    }

    @SerializedName("CellulareSms")
    private String mCellulareSms;

    public String getCellulareSms() {
        return mCellulareSms;
    }

    public void setCellulareSms(String cellulareSms) {
        mCellulareSms = cellulareSms;
    }

    @SerializedName("InvioNotifica")
    private boolean mInvioNotifica;

    public boolean getInvioNotifica() {
        return mInvioNotifica;
    }

    public void setInvioNotifica(boolean invioNotifica) {
        mInvioNotifica = invioNotifica;
    }

    @SerializedName("Note")
    private String mNote;

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    @SerializedName("Telefono")
    private String mTelefono;

    public String getTelefono() {
        return mTelefono;
    }

    public void setTelefono(String telefono) {
        mTelefono = telefono;
    }

    @SerializedName("Eliminato")
    private boolean mEliminato;

    public boolean getEliminato() {
        return mEliminato;
    }

    public void setEliminato(boolean eliminato) {
        mEliminato = eliminato;
    }

    /**
     * DataInserimento and DataModifica are plain strings with no Calendar twin, unlike DataInizio
     * and DataFine.
     */
    @SerializedName("DataInserimento")
    private String mDataInserimento;

    public String getDataInserimento() {
        return mDataInserimento;
    }

    public void setDataInserimento(String dataInserimento) {
        mDataInserimento = dataInserimento;
    }

    @SerializedName("IdUtenteInserimento")
    private int mIdUtenteInserimento;

    public int getIdUtenteInserimento() {
        return mIdUtenteInserimento;
    }

    public void setIdUtenteInserimento(int idUtenteInserimento) {
        mIdUtenteInserimento = idUtenteInserimento;
    }

    @SerializedName("DataModifica")
    private String mDataModifica;

    public String getDataModifica() {
        return mDataModifica;
    }

    public void setDataModifica(String dataModifica) {
        mDataModifica = dataModifica;
    }

    /**
     * Same JSON key as the Chiave field of Nominativo; unexposed and null until set or read from
     * JSON.
     */
    @SerializedName("Chiave")
    private String mChiave;


    public String getChiave() {
        return mChiave;
    }

    public void setChiave(String chiave) {
        mChiave = chiave;
    }
}
