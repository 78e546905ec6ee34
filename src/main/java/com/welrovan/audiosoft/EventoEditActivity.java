/*
 * Edits a calendar event passed in through the launching Intent and writes it back either to the
 * remote service or to the local SQLite store. onCreate copies the AswEvent into the form. It
 * fills the stato, branch and recipient spinners locally, and the delivery address, type and
 * channel spinners asynchronously through Retrofit calls that carry the Chiave key. The branch and
 * recipient spinners reload each other, and the shared SpinnerCount counter keeps that from
 * bouncing back and forth. Saving runs ControlloCampi, then for stato 2 a codice fiscale check
 * against the service, and finally SalvaEventoEffettivo, which copies the form into the AswEvent
 * and persists it. The contact is chosen in NominativiActivity, and its result arrives in
 * onActivityResult.
 */
package com.welrovan.audiosoft;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welrovan.audiosoft.customcontrols.SweetAlert.SweetAlertDialog;
import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.model.CanaleProvenienza;
import com.welrovan.audiosoft.model.Destinatario;
import com.welrovan.audiosoft.model.Filiale;
import com.welrovan.audiosoft.model.Nominativo;
import com.welrovan.audiosoft.model.Recapito;
import com.welrovan.audiosoft.model.Setting;
import com.welrovan.audiosoft.model.Stato;
import com.welrovan.audiosoft.model.Tipologia;
import com.welrovan.audiosoft.model.Utente;
import com.welrovan.audiosoft.network.ApiClient;
import com.welrovan.audiosoft.network.ApiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventoEditActivity extends AppCompatActivity {
    //region Variabili
    private DataBaseHelper DataBaseHelper;
    /**
     * Static, and set from getApplication() in onCreate. It supplies getTipologia(), which is
     * parsed as an integer permission level, plus getFilialiIn() and getIdUtente() to the
     * local-database lookups for recipients and branches.
     */
    private static CalendarApplication application;

    // Radio Group
    private RadioGroup rgLuogo;
    private RadioButton rbFiliale, rbRecapito, rbDomicilio;

    // Spinner Elements
    private Spinner spDestinatario, spFiliale, spRecapito, spTipologia, spCanaleProvenienza, spStato;

    // Layouts
    private LinearLayout lyEvento, lyNominativo, lyLuogo, lyFiliale, lyRecapito, lyDomicilio, lyTipologia, lyDestinatario, lySms, lyStato, lyCanaleProvenienza, lyCodiceFiscale, lySmsDettaglio;

    private EditText etNominativo, etTipologia, etLuogo, etDomicilio, etTestoSms, etCellulareSms, etNote, etTelefono;
    private EditText etCodiceFiscale;


    private TextView txtDataEvento;
    private CheckBox ckInvioSms, ckInvioNotifica;
    private Button mbtnSmsData, mbtnSmsOra, mbtnSmsLuogo;

    /**
     * Holds at most one feedback sound player. PlayMusicOk and PlayMusicKo release any previous
     * instance before creating a new one, and onDestroy releases the last one.
     */
    MediaPlayer mp;

    private SwitchCompat swPersonale;

    // Switch button
    private SwitchCompat swGiornaliero;

    // Push buttons
    private Button mStartDateButton, mEndDateButton, mStartTimeButton, mEndTimeButton;
    private ImageView imgFind, imgPersonale;

    // Date Picker Dialog
    private DatePickerDialog mStartDatePickerDialog;
    private DatePickerDialog mEndDatePickerDialog;

    // Time Picker Dialog
    private TimePickerDialog mStartTimePickerDialog;
    private TimePickerDialog mEndTimePickerDialog;

    public boolean mTimeSelectedWasStartTime;

    // Start and end of the event
    public Calendar DataInizio, DataFine;

    private ActionBar actionBar;


    /**
     * Copied from the Intent extras. An IdEvento of "-1" routes saving to the remote create call,
     * and Chiave is passed to every Retrofit request. IdUtente must be a numeric string, because
     * several methods parse it with Integer.parseInt and compare it as text with the event
     * creator's id.
     */
    private String IdEvento, Chiave, IdUtente;


    private Activity mActivity;
    private Context mContext;
    private AswEvent aswEvent;
    /**
     * Shared by the branch and recipient spinner listeners to stop their mutual reloads. At 0, the
     * next selection counts as a user change that reloads the other spinner and sets it to 1. At
     * 1, the next selection only resets it to 0. onCreate sets it to 0 before either spinner is
     * loaded, and only the branch listener handles -1.
     */
    private Integer SpinnerCount = -1;

    ArrayList<Destinatario> DestinatarioList = new ArrayList<Destinatario>();
    /**
     * Placeholder recipient with id 0 and a grey color. SalvaEventoEffettivo copies whatever
     * recipient is held here into the event's user id and color, so it matters until
     * CaricaDestinatario or the spinner listener replaces it.
     */
    Destinatario DestinatarioSelected = new Destinatario(0, "0", "#777777");

    ArrayList<Filiale> FilialeList = new ArrayList<Filiale>();
    /**
     * Branch, delivery address, type, channel and stato placeholders all carry id -1.
     * ControlloCampi reads -1 as nothing chosen, so a list that never loads leaves its field
     * invalid.
     */
    Filiale FilialeSelected = new Filiale(-1,"0");

    ArrayList<Recapito> RecapitoList = new ArrayList<Recapito>();
    Recapito RecapitoSelected = new Recapito(-1,"0");

    ArrayList<Tipologia> TipologiaList = new ArrayList<Tipologia>();
    Tipologia TipologiaSelected = new Tipologia(-1,"0");

    ArrayList<CanaleProvenienza> CanaleProvenienzaList = new ArrayList<>();
    CanaleProvenienza CanaleProvenienzaSelected = new CanaleProvenienza(-1,"0");


    ArrayList<Stato> StatoList = new ArrayList<>();
    Stato StatoSelected = new Stato(-1,"0");

    /**
     * Id of the contact picked through NominativiActivity. A value of 0 means no contact, which
     * ControlloCampi rejects for non-personal events; SalvaEventoEffettivo stores 0 for personal
     * ones.
     */
    Integer IdNominativo = 0;
    /**
     * Hold the name text for each state of swPersonale, so toggling the switch restores either the
     * contact name or the free personal text instead of losing it. LuogoDomicilioIndirizzo is the
     * address assembled from the chosen contact in onActivityResult.
     */
    String PersonaleStr = "", NominativoStr ="", LuogoDomicilioIndirizzo = "";

    /**
     * ControlloOk is the running result of ControlloCampi; the codice fiscale steps in SalvaEvento
     * also clear it. CodiceFiscaleEsistente records whether the selected contact already has a
     * codice fiscale.
     */
    boolean ControlloOk, CodiceFiscaleEsistente = false;

    //endregion

    //variabile di controllo
    boolean CaricamentoEventoPrimaVolta = true;

    /**
     * Reads the extras, fills the form from the event, then wires the date, time, search and SMS
     * buttons. The loading order matters. Stato comes first. SpinnerCount is set to 0 before the
     * branch and recipient spinners load, so their listeners start in the reload-on-change state.
     * The network-backed spinners fill in later, whenever their responses arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evento_edit);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.activity_evento_view_title);

        mContext = getApplicationContext();
        application = ((CalendarApplication) getApplication());


        // Get the intent extras
        Intent intent = getIntent();

        // Every extra is read before use, and aswEvent is dereferenced on the next statement.
        // Callers must pass a serialized AswEvent under the key aswevent together with the three
        // string keys.
        IdEvento = intent.getStringExtra("idevento");
        Chiave = intent.getStringExtra("chiave");
        IdUtente = intent.getStringExtra("idutente");
        aswEvent = (AswEvent)intent.getSerializableExtra("aswevent");

        // The whole form is populated inside this branch from the serialized event, including
        // every findViewById for the sections that later methods show, hide or color.
        if (aswEvent.getId() != 0) {

            lyEvento = findViewById(R.id.lyEvento);
            lyNominativo = findViewById(R.id.lyNominativo);
            lyLuogo = findViewById(R.id.lyLuogo);
            lyFiliale = findViewById(R.id.lyFiliale);
            lyRecapito = findViewById(R.id.lyRecapito);
            lyDomicilio = findViewById(R.id.lyDomicilio);
            lyTipologia = findViewById(R.id.lyTipologia);
            lyDestinatario = findViewById(R.id.lyDestinatario);
            lySms = findViewById(R.id.lySms);
            lyStato = findViewById(R.id.lyStato);
            lyCanaleProvenienza = findViewById(R.id.lyCanaleProvenienza);
            lyCodiceFiscale = findViewById(R.id.lyCodiceFiscale);
            rgLuogo = findViewById(R.id.rgLuogo);

            etNominativo = findViewById(R.id.etNominativo);
            txtDataEvento = findViewById(R.id.etDataEvento);
            swPersonale = findViewById(R.id.swPersonale);

            // Push buttons
            mStartDateButton = findViewById(R.id.start_date);
            mEndDateButton = findViewById(R.id.end_date);
            mStartTimeButton = findViewById(R.id.start_time);
            mEndTimeButton = findViewById(R.id.end_time);


            swGiornaliero = findViewById(R.id.swGiornaliero);


            etTipologia = findViewById(R.id.etTipologia);
            etLuogo = findViewById(R.id.etLuogo);
            etDomicilio = findViewById(R.id.etDomicilio);
            etCodiceFiscale = findViewById(R.id.etCodiceFiscale);
            ckInvioSms = findViewById(R.id.ckInvioSms);
            etTestoSms = findViewById(R.id.etTestoSms);
            etCellulareSms = findViewById(R.id.etCellulareSms);
            lySmsDettaglio = findViewById(R.id.lySmsDettaglio);

            ckInvioNotifica = findViewById(R.id.ckInvioNotifica);
            etNote = findViewById(R.id.etNote);
            etTelefono = findViewById(R.id.etTelefono);

            spStato = findViewById(R.id.spStato);

            imgFind = findViewById(R.id.imgFind);
            imgPersonale = findViewById(R.id.imgPersonale);

            //region Valorizza testi sms
            mbtnSmsData = findViewById(R.id.btnSmsData);
            mbtnSmsOra = findViewById(R.id.btnSmsOra);
            mbtnSmsLuogo = findViewById(R.id.btnSmsLuogo);
            //endregion

            // Nominativo
            IdNominativo = aswEvent.getIdNominativo();
            // The stored name is shown first. Depending on the personal flag, it is then copied
            // into exactly one of NominativoStr and PersonaleStr, and the other is emptied. The
            // switch code below shows that buffer.
            etNominativo.setText(aswEvent.getNominativo());

            if (!aswEvent.getPersonale()) {
                NominativoStr = aswEvent.getNominativo();
                PersonaleStr = "";
            } else {
                NominativoStr = "";
                PersonaleStr = aswEvent.getNominativo();
            }

            etCodiceFiscale.setText(aswEvent.getCodiceFiscale());


            //region Personale

            swPersonale.setChecked(aswEvent.getPersonale());


            // A personal event takes free text typed by the user, so the field is editable and the
            // contact search icon is hidden. A contact event gets its name only from
            // NominativiActivity, so the field is locked and the search icon is shown.
            if (swPersonale.isChecked()) {
                etNominativo.setEnabled(true);
                etNominativo.setFocusableInTouchMode(true);
                etNominativo.setText(PersonaleStr);
                imgFind.setVisibility(View.INVISIBLE);
                imgPersonale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lock_outline));
            } else {
                etNominativo.setEnabled(false);
                etNominativo.setFocusableInTouchMode(false);
                etNominativo.setText(NominativoStr);
                imgFind.setVisibility(View.VISIBLE);
                imgPersonale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lock_open_outline));
            }

            // Registered after setChecked above, so applying the saved value does not run it.
            // Turning personal on swaps in PersonaleStr and hides the type, location, SMS, stato
            // and channel sections, whose values SalvaEventoEffettivo then resets to -1, empty or
            // false. Turning it off restores NominativoStr and shows those sections again.
            swPersonale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        etNominativo.setText(PersonaleStr);
                        etNominativo.setEnabled(true);
                        etNominativo.setFocusableInTouchMode(true);
                        imgFind.setVisibility(View.INVISIBLE);

                        lyTipologia.setVisibility(View.GONE);
                        lyLuogo.setVisibility(View.GONE);
                        lySms.setVisibility(View.GONE);
                        lyStato.setVisibility(View.GONE);
                        lyCanaleProvenienza.setVisibility(View.GONE);
                        imgPersonale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lock_outline));
                    } else {
                        etNominativo.setText(NominativoStr);
                        etNominativo.setEnabled(false);
                        etNominativo.setFocusableInTouchMode(false);
                        imgFind.setVisibility(View.VISIBLE);

                        lyTipologia.setVisibility(View.VISIBLE);
                        lyLuogo.setVisibility(View.VISIBLE);
                        lySms.setVisibility(View.VISIBLE);
                        lyStato.setVisibility(View.VISIBLE);
                        lyCanaleProvenienza.setVisibility(View.VISIBLE);
                        imgPersonale.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_lock_open_outline));
                    }
                }
            });

            //endregion

            //region GIORNALIERO
            swGiornaliero.setChecked(aswEvent.getGiornaliero());

            // An all-day event hides the time buttons with INVISIBLE, which keeps their layout
            // space. The buttons still hold a time, and ControlloCampi and SalvaEventoEffettivo
            // read it in both modes.
            if (swGiornaliero.isChecked()) {
                mStartTimeButton.setVisibility(View.INVISIBLE);
                mEndTimeButton.setVisibility(View.INVISIBLE);

            } else {
                mStartTimeButton.setVisibility(View.VISIBLE);
                mEndTimeButton.setVisibility(View.VISIBLE);
            }

            // Added after the initial setChecked, like the personal switch, so only user toggles
            // change the time buttons' visibility.
            swGiornaliero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mStartTimeButton.setVisibility(View.INVISIBLE);
                        mEndTimeButton.setVisibility(View.INVISIBLE);
                    } else {
                        mStartTimeButton.setVisibility(View.VISIBLE);
                        mEndTimeButton.setVisibility(View.VISIBLE);
                    }
                }
            });


            // These Calendar values only seed the button text. Later picks change just the button
            // labels, and validation and saving read the labels, not these fields.
            DataInizio = aswEvent.getDataInizioCal();
            DataFine = aswEvent.getDataFineCal();

            // These two patterns fix the label shape that onCreateDialog slices by character
            // position. ControlloCampi and SalvaEventoEffettivo parse the same labels with
            // dd/MM/yyyy'T'HH:mm:ss, so all of these must stay in step.
            SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdfOra = new SimpleDateFormat("HH:mm");

            mStartDateButton.setText(sdfData.format(DataInizio.getTime()));
            mStartTimeButton.setText(sdfOra.format(DataInizio.getTime()));

            mEndDateButton.setText(sdfData.format(DataFine.getTime()));
            mEndTimeButton.setText(sdfOra.format(DataFine.getTime()));

            //endregion

            //region STATO
            CaricaStato();

            // Only records the choice. ControlloCampi and SalvaEvento read StatoSelected, and id 2
            // turns on the start-not-in-future check and the codice fiscale check.
            spStato.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    StatoSelected = (Stato) parent.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //endregion

            // Load spinner
            if (aswEvent.getId() != 0) SpinnerCount = 0;

            //region FILIALI
            spFiliale = findViewById(R.id.spFiliale);
            // With true, the loader moves the spinner to the item that matches the saved event.
            // With false, the spinner is left on the adapter's first entry.
            Boolean CaricaPrimoElemento = true;
            CaricaFiliale(CaricaPrimoElemento);

            // A branch picked by the user narrows the recipients to that branch's users, or
            // restores the full list for the -1 entry. Example: with SpinnerCount 0, a pick
            // reloads the recipients and sets the counter to 1. When the recipient listener next
            // fires it sees 1, resets the counter to 0 and does not reload the branches in return.
            spFiliale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Filiale eventFiliale = (Filiale) parent.getSelectedItem();
                    FilialeSelected = eventFiliale;
                    switch (SpinnerCount) {
                        case - 1:
                            SpinnerCount = 0;
                            break;
                        case 0:
                            SpinnerCount = 1;
                            if (FilialeSelected.getIdFiliale() == -1) {
                                Boolean CaricaPrimoElemento = false;
                                CaricaDestinatario(CaricaPrimoElemento);
                            } else {
                                CaricaUtentiFiliale(eventFiliale.getIdFiliale());
                            }
                            break;
                        case 1:
                            SpinnerCount = 0;
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //endregion

            //region DESTINATARI
            spDestinatario = findViewById(R.id.spDestinatario);
            CaricaPrimoElemento = true;

            CaricaDestinatario(CaricaPrimoElemento);

            // Mirror of the branch listener. A user pick narrows the branches to those of the
            // chosen recipient, or reloads all branches for the -1 entry, and the counter absorbs
            // the event that comes back from the branch spinner.
            spDestinatario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    Destinatario eventDestinatario = (Destinatario) parent.getSelectedItem();
                    DestinatarioSelected = eventDestinatario;
                    switch (SpinnerCount) {
                        case 0:
                            SpinnerCount = 1;

                            if (DestinatarioSelected.getIdDestinatario() == -1) {
                                Boolean CaricaPrimoElemento = false;
                                CaricaFiliale(CaricaPrimoElemento);
                            } else {
                                // CaricamentoEventoPrimaVolta is true only on the first reload,
                                // which lets CaricaFilialiUtente reselect the event's saved
                                // branch. Every later reload keeps whatever FilialeSelected
                                // already holds.
                                CaricaFilialiUtente(eventDestinatario.getIdDestinatario(), CaricamentoEventoPrimaVolta);
                                CaricamentoEventoPrimaVolta = false;
                            }
                            break;
                        case 1:
                            SpinnerCount = 0;
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //endregion

            //region RECAPITI
            spRecapito = findViewById(R.id.spRecapito);
            // Delivery addresses, types and channels come from the service and fill in only when
            // each response arrives. Until then their Selected fields stay at the -1 placeholders.
            CaricaRecapito();

            spRecapito.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    RecapitoSelected = (Recapito) parent.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //endregion

            //region UBICAZIONE
            etDomicilio.setText(aswEvent.getLuogoDomicilioIndirizzo());
            //endregion

            //region TIPOLOGIA
            spTipologia = findViewById(R.id.spTipologia);
            CaricaTipologia();

            spTipologia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    TipologiaSelected = (Tipologia) parent.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //endregion

            //region CANALE PROVENIENZA
            spCanaleProvenienza = findViewById(R.id.spCanaleProvenienza);
            CaricaCanaleProvenienza();

            spCanaleProvenienza.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    CanaleProvenienzaSelected = (CanaleProvenienza) parent.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            //endregion

            //region Radio Button
            // Locazione
            int rbSelezionato = 3;
            // Picks the location option: 3 (home) unless a branch or delivery address id is set.
            // The delivery address is tested second, so it wins when both are set. Example:
            // LuogoFiliale 4 with LuogoRecapito -1 gives 1.
            if (aswEvent.getLuogoFiliale() != -1) rbSelezionato = 1;
            if (aswEvent.getLuogoRecapito() != -1) rbSelezionato = 2;

            rbFiliale = findViewById(R.id.rbFiliale);
            rbRecapito = findViewById(R.id.rbRecapito);
            rbDomicilio = findViewById(R.id.rbDomicilio);

            // The options that are not chosen use GONE here, which frees their space.
            // onRadioButtonClicked uses INVISIBLE when the user switches options later.
            switch (rbSelezionato) {
                case 1:
                    rbFiliale.setChecked(true);
                    spFiliale.setVisibility(View.VISIBLE);
                    lyFiliale.setVisibility(View.VISIBLE);
                    rbRecapito.setChecked(false);
                    spRecapito.setVisibility(View.GONE);
                    lyRecapito.setVisibility(View.GONE);
                    rbDomicilio.setChecked(false);
                    etDomicilio.setVisibility(View.GONE);
                    lyDomicilio.setVisibility(View.GONE);

                    break;
                case 2:
                    rbFiliale.setChecked(false);
                    spFiliale.setVisibility(View.GONE);
                    lyFiliale.setVisibility(View.GONE);
                    rbRecapito.setChecked(true);
                    spRecapito.setVisibility(View.VISIBLE);
                    lyRecapito.setVisibility(View.VISIBLE);
                    rbDomicilio.setChecked(false);
                    etDomicilio.setVisibility(View.GONE);
                    lyDomicilio.setVisibility(View.GONE);
                    break;
                case 3:
                    rbFiliale.setChecked(false);
                    spFiliale.setVisibility(View.GONE);
                    lyFiliale.setVisibility(View.GONE);
                    rbRecapito.setChecked(false);
                    spRecapito.setVisibility(View.GONE);
                    lyRecapito.setVisibility(View.GONE);
                    rbDomicilio.setChecked(true);
                    etDomicilio.setVisibility(View.VISIBLE);
                    lyDomicilio.setVisibility(View.VISIBLE);
                    break;

            }

            if (aswEvent.getId() == 0) {
                rbFiliale.setChecked(true);
                spFiliale.setVisibility(View.VISIBLE);
                lyFiliale.setVisibility(View.VISIBLE);
                rbRecapito.setChecked(false);
                spRecapito.setVisibility(View.GONE);
                lyRecapito.setVisibility(View.GONE);
                rbDomicilio.setChecked(false);
                etDomicilio.setVisibility(View.GONE);
                lyDomicilio.setVisibility(View.GONE);
            }

            //endregion

            //region PERSONALE
            if (aswEvent.getPersonale()) {
                // A personal event hides the client-related sections as the form loads, including
                // the codice fiscale row, which the personal switch listener does not touch.
                lyTipologia.setVisibility(View.GONE);
                lyLuogo.setVisibility(View.GONE);
                lySms.setVisibility(View.GONE);
                lyCanaleProvenienza.setVisibility(View.GONE);
                lyCodiceFiscale.setVisibility(View.GONE);
            }
            //endregion

            ckInvioSms.setChecked(aswEvent.getInvioSms());
            etCellulareSms.setText(aswEvent.getCellulareSms());
            etTestoSms.setText(aswEvent.getTestoSms());

            ckInvioNotifica.setChecked(aswEvent.getInvioNotifica());
            etNote.setText(aswEvent.getNote());
            etTelefono.setText(aswEvent.getTelefono());

            // The SMS detail panel follows the checkbox, both here at load time and in its click
            // listener further down.
            if (ckInvioSms.isChecked()) {
                lySmsDettaglio.setVisibility(View.VISIBLE);
            } else {
                lySmsDettaglio.setVisibility(View.GONE);
            }

            // Only an event with id -1 gets the default SMS text from the settings service. When
            // that response arrives, it replaces the text just copied from the event.
            if (aswEvent.getId() == -1) {
                ValorizzaTestoSmsDefault();
            }
        }

        // Each button opens a managed dialog, and the id selects the picker in onCreateDialog: 1
        // start date, 2 end date, 3 start time, 4 end time.
        mStartDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        mEndDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2);
            }
        });

        mStartTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(3);
            }
        });

        mEndTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(4);
            }
        });

        imgFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact search sends the typed text, the user id and the key to
                // NominativiActivity. It is opened only when the device reports a connected
                // network. Request code 1 is the code onActivityResult checks.
                if (isNetworkAvailable()) {
                    Intent intent = new Intent();
                    intent.putExtra("testoricerca", etNominativo.getText().toString());
                    intent.putExtra("idutente", IdUtente);
                    intent.putExtra("chiave", Chiave);

                    // to go to next activity
                    intent.setClass(mContext, NominativiActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //Visualizza parte inferiore Sms
        ckInvioSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (((CheckBox) v).isChecked()) {
                    lySmsDettaglio.setVisibility(View.VISIBLE);
                } else {
                    lySmsDettaglio.setVisibility(View.GONE);
                }
            }
        });


        //region Valorizza testi sms
        //#DATA
        mbtnSmsData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
            // Inserts the placeholder token at the cursor position rather than appending it, so it
            // can go anywhere in the SMS text. The other two buttons do the same with their own
            // tokens.
            etTestoSms.getText().insert(etTestoSms.getSelectionStart(),"#DATA");
            }
        });

        //#ORA
        mbtnSmsOra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                etTestoSms.getText().insert(etTestoSms.getSelectionStart(),"#ORA");
            }
        });

        //#LUOGO
        mbtnSmsLuogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                etTestoSms.getText().insert(etTestoSms.getSelectionStart(),"#LUOGO");
            }
        });

        //endregion
    }


    /**
     * Receives the clicked RadioButton and, when it is checked, shows only the matching location
     * panel. The other panels become INVISIBLE and keep their space, unlike the GONE used while
     * the form loads. ControlloCampi and SalvaEventoEffettivo rely on the isChecked state of the
     * three buttons, which this keeps mutually exclusive.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rbFiliale:
                if (checked) {
                    rbFiliale.setChecked(true);
                    spFiliale.setVisibility(View.VISIBLE);
                    lyFiliale.setVisibility(View.VISIBLE);
                    rbRecapito.setChecked(false);
                    spRecapito.setVisibility(View.INVISIBLE);
                    lyRecapito.setVisibility(View.INVISIBLE);
                    rbDomicilio.setChecked(false);
                    etDomicilio.setVisibility(View.INVISIBLE);
                    lyDomicilio.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.rbRecapito:
                if (checked) {
                    rbFiliale.setChecked(false);
                    spFiliale.setVisibility(View.INVISIBLE);
                    lyFiliale.setVisibility(View.INVISIBLE);
                    rbRecapito.setChecked(true);
                    spRecapito.setVisibility(View.VISIBLE);
                    lyRecapito.setVisibility(View.VISIBLE);
                    rbDomicilio.setChecked(false);
                    etDomicilio.setVisibility(View.INVISIBLE);
                    lyDomicilio.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rbDomicilio:
                if (checked) {
                    rbFiliale.setChecked(false);
                    spFiliale.setVisibility(View.INVISIBLE);
                    lyFiliale.setVisibility(View.INVISIBLE);
                    rbRecapito.setChecked(false);
                    spRecapito.setVisibility(View.INVISIBLE);
                    lyRecapito.setVisibility(View.INVISIBLE);
                    rbDomicilio.setChecked(true);
                    etDomicilio.setVisibility(View.VISIBLE);
                    lyDomicilio.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_event_title_bar, menu);
        return true;
    }

    /**
     * Done runs validation and saving, cancel closes the screen without saving, and the action bar
     * home arrow goes through apriMain.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.action_done:
                SalvaEvento();
                return true;
            case R.id.action_cancel:
                finish();
                return true;
            case android.R.id.home:
                apriMain();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hands the home arrow to the superclass back handling, so it leaves this screen the same way
     * the system back key does.
     */
    public void apriMain() {
        super.onBackPressed();
    }


    /**
     * Rebuilds DestinatarioList from the local users visible to the current user, queried with
     * that user's id, permission level and branch filter. The list is cleared and reused, and each
     * call sets a new adapter on it. The item whose id equals the event's user id becomes
     * DestinatarioSelected. The spinner moves to it only when CaricaPrimoElemento is true.
     */
    void CaricaDestinatario(Boolean CaricaPrimoElemento) {
        DataBaseHelper = new DataBaseHelper(this);
        Utente CercaUtente = new Utente();
        CercaUtente.setIdUtente(Integer.parseInt(IdUtente));
        CercaUtente.setAutorizzazioniCalendar(Integer.parseInt(application.getTipologia()));
        ArrayList<Utente> UtenteList = DataBaseHelper.getUtenti(CercaUtente, application.getFilialiIn());

        DestinatarioList.clear();

        for(Utente oUtente: UtenteList)
        {
            Destinatario DestinatarioItem = new Destinatario(oUtente.getIdUtente(), oUtente.getUtente(), oUtente.getColore());

            // Permission levels below 3 see every returned user, and higher levels see only
            // themselves. Example: getTipologia "2" parses to 2 and lists all users, while "3"
            // keeps only the entry that matches IdUtente.
            if (Integer.parseInt(application.getTipologia()) < 3) {
                DestinatarioList.add(DestinatarioItem);
                if (DestinatarioItem.getIdDestinatario().equals(aswEvent.getIdUtente())) {
                    DestinatarioSelected = DestinatarioItem;
                }
            } else {
                if (DestinatarioItem.getIdDestinatario() == Integer.parseInt(IdUtente)) {
                    DestinatarioList.add(DestinatarioItem);
                    if (DestinatarioItem.getIdDestinatario().equals(aswEvent.getIdUtente())) {
                        DestinatarioSelected = DestinatarioItem;
                    }
                }

            }

        }
        ArrayAdapter<Destinatario> DestinatariAdapter = new ArrayAdapter<Destinatario>(getApplicationContext(), R.layout.spinner_item, DestinatarioList);
        spDestinatario.setAdapter(DestinatariAdapter);
        if (CaricaPrimoElemento) spDestinatario.setSelection(DestinatariAdapter.getPosition(DestinatarioSelected));
    }

    /**
     * Lists the users of one branch, as filtered by the helper with the logged user's id and
     * permission level. It then moves the spinner to the current DestinatarioSelected, using the
     * adapter's position lookup. DestinatarioSelected itself is left unchanged here.
     */
    void CaricaUtentiFiliale(Integer IdFiliale) {
        DataBaseHelper = new DataBaseHelper(this);
        ArrayList<Utente> UtenteList = DataBaseHelper.getUtentiFiliale(IdFiliale, Integer.parseInt(application.getIdUtente()), Integer.parseInt(application.getTipologia()));

        DestinatarioList.clear();
        for(Utente oUtente: UtenteList)
        {
            Destinatario oDestinatario = new Destinatario(oUtente.getIdUtente(), oUtente.getUtente(), oUtente.getColore());
            DestinatarioList.add(oDestinatario);
        }
        ArrayAdapter<Destinatario> DestinatariAdapter = new ArrayAdapter<Destinatario>(getApplicationContext(), R.layout.spinner_item, DestinatarioList);
        spDestinatario.setAdapter(DestinatariAdapter);
        spDestinatario.setSelection(DestinatariAdapter.getPosition(DestinatarioSelected));
    }


    /**
     * Rebuilds FilialeList from the branches visible to the current user and remembers the one
     * matching the event's LuogoFiliale. Like CaricaDestinatario, it selects that branch only when
     * CaricaPrimoElemento is true.
     */
    void CaricaFiliale(Boolean CaricaPrimoElemento) {
        DataBaseHelper = new DataBaseHelper(this);
        Utente CercaUtente = new Utente();
        CercaUtente.setIdUtente(Integer.parseInt(IdUtente));
        CercaUtente.setAutorizzazioniCalendar(Integer.parseInt(application.getTipologia()));
        ArrayList<Filiale> FilialeArrayList = DataBaseHelper.getFiliali(CercaUtente);

        FilialeList.clear();
        for(Filiale oFiliale: FilialeArrayList)
        {
            FilialeList.add(oFiliale);
            if (oFiliale.getIdFiliale() == aswEvent.getLuogoFiliale()) {
                FilialeSelected = oFiliale;
            }
        }
        ArrayAdapter<Filiale> FilialiAdapter = new ArrayAdapter<Filiale>(getApplicationContext(), R.layout.spinner_item, FilialeList);
        spFiliale.setAdapter(FilialiAdapter);
        if (CaricaPrimoElemento) spFiliale.setSelection(FilialiAdapter.getPosition(FilialeSelected));
    }

    /**
     * Lists the branches of one recipient. When TuttiRecapiti is true, the event's saved branch
     * becomes FilialeSelected; when false, the current FilialeSelected is kept. Either way the
     * spinner is moved to FilialeSelected's position.
     */
    void CaricaFilialiUtente(Integer IdUtente, boolean TuttiRecapiti) {
        DataBaseHelper = new DataBaseHelper(this);
        ArrayList<Filiale> FilialeArrayList = DataBaseHelper.getFilialiUtente(IdUtente);

        FilialeList.clear();
        for(Filiale oFiliale: FilialeArrayList)
        {
            FilialeList.add(oFiliale);
            if (TuttiRecapiti) {
                if (oFiliale.getIdFiliale() == aswEvent.getLuogoFiliale()) {
                    FilialeSelected = oFiliale;
                }
            }
        }
        ArrayAdapter<Filiale> FilialiAdapter = new ArrayAdapter<Filiale>(getApplicationContext(), R.layout.spinner_item, FilialeList);
        spFiliale.setAdapter(FilialiAdapter);
        spFiliale.setSelection(FilialiAdapter.getPosition(FilialeSelected));

    }


    /**
     * Fetches delivery addresses with the session key. On Android, Retrofit delivers the callback
     * on the main thread, so the spinner is rebuilt directly and set to the address matching
     * LuogoRecapito. A failure only shows a toast and leaves the previous list and selection.
     */
    void CaricaRecapito() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<Recapito>> call = apiService.getRecapito(Chiave);
        call.enqueue(new Callback<List<Recapito>>() {
            @Override
            public void onResponse(Call<List<Recapito>> call, Response<List<Recapito>> response) {

                RecapitoList.clear();

                for(Recapito oRecapito: response.body())
                {
                    RecapitoList.add(oRecapito);
                    if (oRecapito.getIdRecapito() == aswEvent.getLuogoRecapito()) {
                        RecapitoSelected = oRecapito;
                    }
                }
                ArrayAdapter<Recapito> RecapitoAdapter = new ArrayAdapter<Recapito>(getApplicationContext(), R.layout.spinner_item, RecapitoList);
                spRecapito.setAdapter(RecapitoAdapter);
                spRecapito.setSelection(RecapitoAdapter.getPosition(RecapitoSelected));
            }

            @Override
            public void onFailure(Call<List<Recapito>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same pattern as CaricaRecapito for event types, matched against the event's EventoTipologia.
     * ControlloCampi rejects the save while TipologiaSelected still has id -1.
     */
    void CaricaTipologia() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<Tipologia>> call = apiService.getTipologia(Chiave);
        call.enqueue(new Callback<List<Tipologia>>() {
            @Override
            public void onResponse(Call<List<Tipologia>> call, Response<List<Tipologia>> response) {

                TipologiaList.clear();

                for(Tipologia oTipologia: response.body())
                {
                    TipologiaList.add(oTipologia);
                    if (oTipologia.getIdTipologia() == aswEvent.getEventoTipologia()) {
                        TipologiaSelected = oTipologia;
                    }
                }
                ArrayAdapter<Tipologia> TipologiaAdapter = new ArrayAdapter<Tipologia>(getApplicationContext(), R.layout.spinner_item, TipologiaList);
                spTipologia.setAdapter(TipologiaAdapter);
                spTipologia.setSelection(TipologiaAdapter.getPosition(TipologiaSelected));
            }

            @Override
            public void onFailure(Call<List<Tipologia>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the fixed three-entry stato list locally, without the database or network. If the
     * event's stato is not 1, 2 or 3, StatoSelected stays on the placeholder with id -1.
     */
    void CaricaStato() {
        StatoList.clear();
        StatoList.add(new Stato(1, "In attesa"));
        StatoList.add(new Stato(2, "Eseguito"));
        StatoList.add(new Stato(3, "Non eseguito"));

        for(Stato oStato: StatoList)
        {
            if (oStato.getIdStato() == aswEvent.getStato()) {
                StatoSelected = oStato;
            }
        }
        ArrayAdapter<Stato> StatoAdapter = new ArrayAdapter<Stato>(getApplicationContext(), R.layout.spinner_item, StatoList);
        spStato.setAdapter(StatoAdapter);
        spStato.setSelection(StatoAdapter.getPosition(StatoSelected));
    }


    /**
     * Writes only the stato to this event's local AswEvento row, sets Modificato on it, and copies
     * the value into aswEvent. Returns false when EventoEsistente finds no row or the update
     * throws. The helper is closed in both cases.
     */
    private Boolean SalvaStatoEvento() {
        Boolean StatoAggiornato =  false;
        DataBaseHelper = new DataBaseHelper(this);
        SQLiteDatabase dbStato = DataBaseHelper.getReadableDatabase();
        //Controllo se l'evento è già presente nel db
        if (DataBaseHelper.EventoEsistente(String.valueOf(aswEvent.getId()))) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("Stato", StatoSelected.getIdStato());
                cv.put("Modificato", true);
                // The row is identified by concatenating the numeric event id into the where
                // clause.
                dbStato.update("AswEvento", cv, "IdEvento=" + String.valueOf(aswEvent.getId()),null);
                aswEvent.setStato(StatoSelected.getIdStato());
                StatoAggiornato = true;
            } catch (Exception e) {
            }
        }
        DataBaseHelper.close();
        return StatoAggiornato;
    }

    //region Audio funzionamento

    public void PlayMusicOk(){

        // Releases any previous player before creating one for the ok sound, so at most one
        // MediaPlayer is held; reset stops current playback before release.
        if (this.mp != null){
            this.mp.reset();
            this.mp.release();
            this.mp = null;
        }

        this.mp = MediaPlayer.create(this,R.raw.ok);
        this.mp.start();
    }

    /**
     * Same as PlayMusicOk but with the error sound, which the validation and codice fiscale
     * failures play.
     */
    public void PlayMusicKo(){

        if (this.mp != null){
            this.mp.reset();
            this.mp.release();
            this.mp = null;
        }

        this.mp = MediaPlayer.create(this,R.raw.ko);
        this.mp.start();
    }

    /**
     * Releases the last sound player together with the activity.
     */
    @Override
    protected void onDestroy() {
        if (this.mp != null) {
            this.mp.release();
            this.mp = null;
        }
        super.onDestroy();
    }
    //endregion


    public void EliminaEventoRichiesta() {
        // Only the event's creator, compared by id as text, gets the confirmation dialog; anyone
        // else sees a permission warning. After OK, EliminaEvento runs, and both the success
        // dialog and the failure dialog close the screen when their own OK is pressed.
        if (IdUtente.equals(String.valueOf(aswEvent.getIdUtenteInserimento()))) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(mContext.getString(R.string.msg_title_warning))
                    .setContentText(mContext.getString(R.string.msg_eventdeletedstatus))
                    .showCancelButton(true)
                    .setCancelText("NO")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            boolean Aggiornato = EliminaEvento();
                            if (Aggiornato) {
                                new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(mContext.getString(R.string.msg_title_success))
                                        .setContentText(mContext.getString(R.string.msg_eventdeleted_success))
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(mContext.getString(R.string.msg_title_warning))
                                        .setContentText(mContext.getString(R.string.msg_eventdeleted_error))
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(mContext.getString(R.string.msg_title_warning))
                    .setContentText(mContext.getString(R.string.msg_eventdeletepermission_error))
                    .showCancelButton(true)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    public void ModificaEvento() {
        // For the creator only, this opens another instance of this same activity with the current
        // extras and event object, and this instance stays on the back stack underneath.
        if (IdUtente.equals(String.valueOf(aswEvent.getIdUtenteInserimento()))) {
            Intent intent = new Intent();

            intent.putExtra("idevento", IdEvento);
            intent.putExtra("chiave", Chiave);
            intent.putExtra("idutente", IdUtente);
            intent.putExtra("aswevent", aswEvent);

            // to go to next activity
            intent.setClass(mContext, EventoEditActivity.class);
            startActivity(intent);
        } else {
            new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(mContext.getString(R.string.msg_title_warning))
                    .setContentText(mContext.getString(R.string.msg_eventeditpermission_error))
                    .showCancelButton(true)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Marks the local row as deleted instead of removing it: Eliminato becomes "1" and Modificato
     * true, matched on IdEvento. Returns true only when the row exists and the update did not
     * throw. The helper is closed afterwards.
     */
    private Boolean EliminaEvento() {
        Boolean bEliminatoOk =  false;

        DataBaseHelper = new DataBaseHelper(this);
        SQLiteDatabase dbCanEl = DataBaseHelper.getReadableDatabase();
        //Controllo se l'evento è già presente nel db
        if (DataBaseHelper.EventoEsistente(String.valueOf(aswEvent.getId()))) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("Eliminato", "1");
                cv.put("Modificato", true);
                dbCanEl.update("AswEvento", cv, "IdEvento=" + String.valueOf(aswEvent.getId()),null);
                aswEvent.setStato(StatoSelected.getIdStato());
                bEliminatoOk = true;
            } catch (Exception e) {

            }
        }
        DataBaseHelper.close();
        return bEliminatoOk;
    }



    /**
     * Builds the picker for the managed-dialog id given to showDialog, seeded from the button's
     * current text. The Activity calls this once per id and reuses that dialog afterwards, so the
     * seeding happens at the first opening of each picker.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id)
    {
        String str;
        int intData, intMese, intAnno, intOra, intMinuti;
        switch (id)
        {
            case 1: //Data inizio
                str = mStartDateButton.getText().toString();
                // Slices the dd/MM/yyyy label by position: characters 0-1 are the day, 3-4 the
                // month and 6-9 the year. The month is reduced by 1 because DatePickerDialog
                // counts months from 0, so "03" becomes 2.
                intData = Integer.parseInt(str.substring( 0, 2));
                intMese = Integer.parseInt(str.substring( 3, 5)) - 1;
                intAnno = Integer.parseInt(str.substring( 6, 10));
                return new DatePickerDialog(this, datePickerListenerDataInizio, intAnno, intMese, intData);
            case 2: //Data fine
                str = mEndDateButton.getText().toString();
                intData = Integer.parseInt(str.substring( 0, 2));
                intMese = Integer.parseInt(str.substring( 3, 5)) - 1;
                intAnno = Integer.parseInt(str.substring( 6, 10));
                return new DatePickerDialog(this, datePickerListenerDataFine, intAnno, intMese, intData);
            case 3: //Ora inizio
                str = mStartTimeButton.getText().toString();
                // Slices the HH:mm label: characters 0-1 are the hour and 3-4 the minute, so
                // "09:30" gives 9 and 30. The true argument selects the 24-hour picker.
                intOra = Integer.parseInt(str.substring( 0, 2));
                intMinuti = Integer.parseInt(str.substring( 3, 5));
                return new TimePickerDialog(this, timePickerListenerOraInizio, intOra, intMinuti, true);
            case 4: //Ora fine
                str = mEndTimeButton.getText().toString();
                intOra = Integer.parseInt(str.substring( 0, 2));
                intMinuti = Integer.parseInt(str.substring( 3, 5));
                return new TimePickerDialog(this, timePickerListenerOraFine, intOra, intMinuti, true);
        }
        // Reached only for an id outside 1 to 4, which no button in this class requests.
        return new DatePickerDialog(this, datePickerListenerDataFine, 2000, 1, 1);
    }

    /**
     * Entry point of the done button. If ControlloCampi fails, it plays the error sound and shows
     * the generic fields error. Otherwise it saves straight away, unless the stato is 2, in which
     * case the save waits on up to two chained network calls that settle the codice fiscale first.
     */
    void SalvaEvento() {
        if (ControlloCampi()) {
            // Stato 2 needs a codice fiscale for the contact. The contact is first looked up by
            // IdNominativo; if it already has a code, the typed field is cleared and hidden and
            // the save proceeds.
            if (StatoSelected.getIdStato() == 2) {
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<List<Nominativo>> call = apiService.postCercaNominativoId(String.valueOf(IdNominativo), Chiave);
                call.enqueue(new Callback<List<Nominativo>>() {
                                 @Override
                                 public void onResponse(Call<List<Nominativo>> call, Response<List<Nominativo>> response) {
                                     boolean CodiceFiscale = false;
                                     // A single returned record with a non-empty code is enough,
                                     // and an empty response leaves the flag false.
                                     for(Nominativo oNominativo: response.body())
                                     {
                                         if (!oNominativo.getCodiceFiscale().equals("")) {
                                             CodiceFiscale = true;
                                         }
                                     }
                                     if (CodiceFiscale) {
                                         //NON RICHIEDO IL CODICE FISCALE
                                         //Salvataggio effettivo
                                         CodiceFiscaleEsistente = true;
                                         etCodiceFiscale.setText("");
                                         lyCodiceFiscale.setVisibility(View.GONE);
                                         SalvaEventoEffettivo();
                                     } else {
                                         // The contact has no code and none was typed. The hidden
                                         // row is revealed, its label turns to the error color,
                                         // and nothing is saved.
                                         if (etCodiceFiscale.getText().toString().equals("")) {
                                             ControlloOk = false;
                                             lyCodiceFiscale.setVisibility(View.VISIBLE);
                                             TextView textView = findViewById(R.id.spCodiceFiscaleLabel);
                                             textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.stato_errore));
                                             PlayMusicKo();
                                             new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                     .setTitleText(mContext.getString(R.string.msg_title_warning))
                                                     .setContentText(mContext.getString(R.string.msg_eventfields_error))
                                                     .showCancelButton(true)
                                                     .setConfirmText("OK")
                                                     .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                         @Override
                                                         public void onClick(SweetAlertDialog sDialog) {
                                                             sDialog.dismissWithAnimation();
                                                         }
                                                     })
                                                     .show();
                                         } else {
                                             String CodiceFiscaleInserito = etCodiceFiscale.getText().toString();
                                             // A typed code is accepted only if the service finds
                                             // no contact already holding it.
                                             Call<List<Nominativo>> callCodiceFiscale = apiService.postCercaCodiceFiscale(CodiceFiscaleInserito, Chiave);
                                             callCodiceFiscale.enqueue(new Callback<List<Nominativo>>() {
                                                 @Override
                                                 public void onResponse(Call<List<Nominativo>> callCodiceFiscale, Response<List<Nominativo>> responseCodiceFiscale) {
                                                     Boolean CodiceFiscaleTrovato = false;
                                                     // The loop only tests whether the body has at least
                                                     // one element; any returned record blocks the save.
                                                     for(Nominativo oNominativo: responseCodiceFiscale.body())
                                                     {
                                                         CodiceFiscaleTrovato = true;
                                                     }
                                                     if (CodiceFiscaleTrovato) {
                                                         PlayMusicKo();
                                                         new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                 .setTitleText(mContext.getString(R.string.msg_title_warning))
                                                                 .setContentText(mContext.getString(R.string.msg_eventstatus_codicefiscaleesistente))
                                                                 .setConfirmText("OK")
                                                                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                     @Override
                                                                     public void onClick(SweetAlertDialog sDialog) {
                                                                         lyCodiceFiscale.setVisibility(View.VISIBLE);
                                                                         TextView textView = findViewById(R.id.spCodiceFiscaleLabel);
                                                                         textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.stato_errore));
                                                                         sDialog.dismissWithAnimation();
                                                                     }
                                                                 })
                                                                 .show();
                                                     } else {
                                                         // The code is free. The label color is restored, the
                                                         // row is hidden, and SalvaEventoEffettivo copies the
                                                         // typed code into the event for contact events.
                                                         lyCodiceFiscale.setVisibility(View.GONE);
                                                         TextView textView = findViewById(R.id.spCodiceFiscaleLabel);
                                                         textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                                                         SalvaEventoEffettivo();
                                                     }
                                                 }

                                                 @Override
                                                 public void onFailure(Call<List<Nominativo>> call, Throwable t) {
                                                     Toast.makeText(getApplicationContext(), "Errore connessione dati", Toast.LENGTH_LONG).show();
                                                       ControlloOk = false;
                                                 }
                                             });
                                         }
                                     }
                                 }

                                 @Override
                                 public void onFailure(Call<List<Nominativo>> call, Throwable t) {
                                     // A failed lookup only shows a toast and clears ControlloOk,
                                     // and nothing is saved.
                                     Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
                                     ControlloOk = false;
                                 }
                             }

                );
            } else {
                //Salvataggio effettivo
                etCodiceFiscale.setText("");
                // Any other stato does not need the code. The field is emptied first, so contact
                // events are stored with an empty codice fiscale.
                lyCodiceFiscale.setVisibility(View.GONE);
                SalvaEventoEffettivo();
            }
        } else {
            PlayMusicKo();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(mContext.getString(R.string.msg_title_warning))
                    .setContentText(mContext.getString(R.string.msg_eventfields_error))
                    .showCancelButton(true)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }


    /**
     * Copies the form into aswEvent and persists it. A personal event gets fixed values: -1 or
     * empty for type, channel and location, stato 0, and both send flags false. An IdEvento of
     * "-1" posts the event to the service and stores each returned event locally with flag false.
     * Any other id calls the helper's SalvaEvento with true, and the screen closes only when that
     * returns true.
     */
    void SalvaEventoEffettivo() {
        DataBaseHelper = new DataBaseHelper(this);

        // Recipient id and color come from DestinatarioSelected, whether or not the event is
        // personal.
        aswEvent.setIdUtente(DestinatarioSelected.getIdDestinatario());
        aswEvent.setColor(DestinatarioSelected.getColore());

        if (!swPersonale.isChecked()) {
            aswEvent.setIdNominativo(IdNominativo);
            aswEvent.setNominativo(NominativoStr);
            // For contact events, this address is overwritten further down by the text currently
            // in etDomicilio.
            aswEvent.setLuogoDomicilioIndirizzo(LuogoDomicilioIndirizzo);
            aswEvent.setCodiceFiscale(etCodiceFiscale.getText().toString());
        } else {
            aswEvent.setIdNominativo(0);
            aswEvent.setNominativo(etNominativo.getText().toString().trim());
        }

        aswEvent.setPersonale(swPersonale.isChecked());


        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss");

        // Rebuilds a timestamp from the labels and reformats it. Example: a date label DD/MM/YYYY
        // with time 14:05 gives "DD/MM/YYYYT14:05:00". That is parsed with the pattern above and
        // written as "YYYY-MM-DDT14:05:00.000Z".
        String DateToStr = mStartDateButton.getText().toString() +  "T";
        DateToStr += mStartTimeButton.getText().toString() + ":00";

        try {
            SimpleDateFormat SimpleDataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String ConvertedString = SimpleDataFormat.format(format.parse(DateToStr));
            // The suffix is appended as text to the local wall-clock time; no time-zone conversion
            // takes place.
            ConvertedString += ".000Z";
            aswEvent.setDataInizio(ConvertedString);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        DateToStr = mEndDateButton.getText().toString() + "T";
        DateToStr += mEndTimeButton.getText().toString() + ":00";

        try {
            SimpleDateFormat SimpleDataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String ConvertedString = SimpleDataFormat.format(format.parse(DateToStr));
            ConvertedString += ".000Z";
            aswEvent.setDataFine(ConvertedString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        aswEvent.setGiornaliero(swGiornaliero.isChecked());


        if (!swPersonale.isChecked()) {
            aswEvent.setEventoTipologia(TipologiaSelected.getIdTipologia());
            aswEvent.setEventoTipologiaDescrizione(TipologiaSelected.getTipologia());

            aswEvent.setIdCanaleProvenienza(CanaleProvenienzaSelected.getIdCanaleProvenienza());

            // Only the checked location option keeps its id and description; the other two are set
            // to -1 and empty. Home is flagged with LuogoDomicilio 1.
            if (rbFiliale.isChecked()) {
                aswEvent.setLuogoFiliale(FilialeSelected.getIdFiliale());
                aswEvent.setLuogoFilialeDescrizione(FilialeSelected.getFiliale());
                aswEvent.setLuogoRecapito(-1);
                aswEvent.setLuogoRecapitoDescrizione("");
                aswEvent.setLuogoDomicilio(-1);
            }
            if (rbRecapito.isChecked()) {
                aswEvent.setLuogoFiliale(-1);
                aswEvent.setLuogoFilialeDescrizione("");
                aswEvent.setLuogoRecapito(RecapitoSelected.getIdRecapito());
                aswEvent.setLuogoRecapitoDescrizione(RecapitoSelected.getRecapito());
                aswEvent.setLuogoDomicilio(-1);
            }
            if (rbDomicilio.isChecked()) {
                aswEvent.setLuogoFiliale(-1);
                aswEvent.setLuogoFilialeDescrizione("");
                aswEvent.setLuogoRecapito(-1);
                aswEvent.setLuogoRecapitoDescrizione("");
                aswEvent.setLuogoDomicilio(1);
            }
            aswEvent.setLuogoDomicilioIndirizzo(etDomicilio.getText().toString());

            aswEvent.setStato(StatoSelected.getIdStato());

            aswEvent.setInvioSms(ckInvioSms.isChecked());
            aswEvent.setInvioNotifica(ckInvioNotifica.isChecked());
        } else {
            aswEvent.setEventoTipologia(-1);
            aswEvent.setEventoTipologiaDescrizione("");

            aswEvent.setIdCanaleProvenienza(-1);

            aswEvent.setLuogoFiliale(-1);
            aswEvent.setLuogoFilialeDescrizione("");
            aswEvent.setLuogoRecapito(-1);
            aswEvent.setLuogoRecapitoDescrizione("");
            aswEvent.setLuogoDomicilio(-1);
            aswEvent.setLuogoDomicilioIndirizzo("");

            aswEvent.setStato(0);

            aswEvent.setInvioSms(false);
            aswEvent.setInvioNotifica(false);

        }

        // SMS text, number, notes and phone are stored for both kinds of event, and Eliminato is
        // reset to false on every save.
        aswEvent.setTestoSms(etTestoSms.getText().toString());
        aswEvent.setCellulareSms(etCellulareSms.getText().toString());

        aswEvent.setNote(etNote.getText().toString());
        aswEvent.setTelefono(etTelefono.getText().toString());
        aswEvent.setEliminato(false);

        // -1 marks a new event. It is created remotely first, and the local copy is made from the
        // events the service returns.
        if (IdEvento.equals("-1")) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<List<AswEvent>> call = apiService.postSalvaEventoNuovo(aswEvent);
            call.enqueue(new Callback<List<AswEvent>>() {
                @Override
                public void onResponse(Call<List<AswEvent>> call, Response<List<AswEvent>> response) {

                    // Each returned event is saved locally without the update flag, and the screen
                    // is then finished.
                    for (AswEvent oAswEvent : response.body()) {
                        DataBaseHelper = new DataBaseHelper(EventoEditActivity.this);
                        DataBaseHelper.SalvaEvento(oAswEvent, false);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<List<AswEvent>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // An existing event is written only to the local database, with the update flag set.
            // The screen stays open when the helper returns false.
            boolean Aggiornato = DataBaseHelper.SalvaEvento(aswEvent, true);
            if (Aggiornato)
            {
                finish();
            }
        }
    }

    /**
     * Checks the form, marks each invalid section with the error style, resets the valid ones, and
     * returns the combined result in ControlloOk. Every event needs a recipient and must not start
     * after it ends. Stato 2 also rejects a start later than now. A personal event needs only
     * non-blank name text. A contact event needs a contact, a type, a channel and the chosen
     * location's value, and with SMS on it needs text and a matching number.
     */
    public boolean ControlloCampi() {
        ControlloOk = true;
        // This test compares the recipient id with -1.
        if (DestinatarioSelected.getIdDestinatario().equals(-1)) {
            ControlloOk = false;

            LinearLayout lyDestinatario = findViewById(R.id.lyDestinatario);
            lyDestinatario.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
        } else {
            LinearLayout lyDestinatario = findViewById(R.id.lyDestinatario);
            lyDestinatario.setBackground( ContextCompat.getDrawable(mContext, R.color.colorPrimary));
        }

        //Controllo se la data di fine è inferiore di quella di inizio
        Date DateFrom = new Date();
        // If a label cannot be parsed, its Date keeps the current time from new Date(), so the
        // comparison below still runs.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss");
        String DateToStr = mStartDateButton.getText().toString() + "T";
        DateToStr += mStartTimeButton.getText().toString() + ":00";
        try {
            DateFrom = format.parse(DateToStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date DateTo = new Date();
        DateToStr = mEndDateButton.getText().toString() + "T";
        DateToStr += mEndTimeButton.getText().toString() + ":00";
        try {
            DateTo = format.parse(DateToStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A start equal to the end passes; only a start strictly after the end fails and marks
        // both date rows.
        if (DateFrom.getTime() > DateTo.getTime()) {
            ControlloOk = false;
            LinearLayout lyData = findViewById(R.id.from_row);
            lyData.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
            lyData = findViewById(R.id.to_row);
            lyData.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
        } else {
            LinearLayout lyData = findViewById(R.id.from_row);
            lyData.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_transparent));
            lyData = findViewById(R.id.to_row);
            lyData.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_transparent));
        }


        //DATA INIZIO
        if (StatoSelected.getIdStato() == 2) {
            // Unlike the other checks, this one shows its own dialog at once, in addition to the
            // error the caller shows.
            Date DataAttuale = new Date();
            // The start is the one on the buttons, as the pickers left it.
            if (DateFrom.getTime() > DataAttuale.getTime()) {
                ControlloOk = false;
                PlayMusicKo();
                new SweetAlertDialog(EventoEditActivity.this, SweetAlertDialog.ERROR_TYPE) .setTitleText(mContext.getString(R.string.msg_title_warning))
                        .setContentText(mContext.getString(R.string.msg_eventeditstatusfuturedate_error))
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }


        // A personal event skips all client checks and needs only a non-blank name.
        if (swPersonale.isChecked()) {

            if (etNominativo.getText().toString().trim().equals("")) {
                ControlloOk = false;

                LinearLayout lyNominativo = findViewById(R.id.lyNominativo);
                lyNominativo.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
            } else {
                LinearLayout lyNominativo = findViewById(R.id.lyNominativo);
                lyNominativo.setBackground( ContextCompat.getDrawable(mContext, R.color.colorPrimary));
            }
        } else {
            if (IdNominativo.equals(0))  {
                ControlloOk = false;

                LinearLayout lyNominativo = findViewById(R.id.lyNominativo);
                lyNominativo.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
            } else {
                LinearLayout lyNominativo = findViewById(R.id.lyNominativo);
                lyNominativo.setBackground( ContextCompat.getDrawable(mContext, R.color.colorPrimary));
            }

            // Type and channel fail while their placeholder id -1 remains, which includes the case
            // where their network load never finished.
            if (TipologiaSelected.getIdTipologia() == -1) {
                ControlloOk = false;
                LinearLayout lyTipologia = findViewById(R.id.lyTipologia);
                lyTipologia.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
            } else {
                LinearLayout lyTipologia = findViewById(R.id.lyTipologia);
                lyTipologia.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_transparent));
            }

            if (CanaleProvenienzaSelected.getIdCanaleProvenienza() == -1) {
                ControlloOk = false;

                LinearLayout lyCanaleProvenienza = findViewById(R.id.lyCanaleProvenienza);
                lyCanaleProvenienza.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
            } else {
                LinearLayout lyCanaleProvenienza = findViewById(R.id.lyCanaleProvenienza);
                lyCanaleProvenienza.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_transparent));
            }

            // Only the checked location option is validated. Its label turns to the error color
            // when invalid, while the labels of the other two are reset.
            if (rbFiliale.isChecked()) {
                TextView textView = findViewById(R.id.rbFiliale);
                if (FilialeSelected.getIdFiliale() == -1) {
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.stato_errore));
                    ControlloOk = false;
                } else {
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                }
                textView = findViewById(R.id.rbRecapito);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                textView = findViewById(R.id.rbDomicilio);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));

            }
            if (rbRecapito.isChecked()) {
                TextView textView;
                if (RecapitoSelected.getIdRecapito() == -1) {
                    ControlloOk = false;
                    textView = findViewById(R.id.rbRecapito);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.stato_errore));
                } else {
                    textView = findViewById(R.id.rbRecapito);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                }
                textView = findViewById(R.id.rbFiliale);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                textView = findViewById(R.id.rbDomicilio);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
            }
            if (rbDomicilio.isChecked()) {
                TextView textView = findViewById(R.id.rbDomicilio);
                if (etDomicilio.getText().toString().trim().equals("")) {
                    ControlloOk = false;

                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.stato_errore));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                }
                textView = findViewById(R.id.rbFiliale);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
                textView = findViewById(R.id.rbRecapito);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.message));
            }

            //Controllo se l'sms è attivo e se sono presenti i campi
            if (ckInvioSms.isChecked()) {
                // The SMS section is marked when the text is blank, and marked again when the
                // number does not match.
                if (etTestoSms.getText().toString().trim().equals(""))  {
                    ControlloOk = false;

                    LinearLayout lySms = findViewById(R.id.lySms);
                    lySms.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
                } else {
                    LinearLayout lySms = findViewById(R.id.lySms);
                    lySms.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_transparent));
                }
                // Accepts one or more mobile numbers separated by comma or semicolon, and the
                // whole text must match. A number may start with 00 or + and two digits. It then
                // needs a 3, two more digits and 6 or 7 digits, with an optional dot or space
                // after the prefix and after the first three digits. Example: "3331234567" matches
                // as 333 plus seven digits, and "333 123456;+12 345 1234567" matches as two
                // numbers.
                Pattern pNumeroTelefono = Pattern.compile("^((00|\\+)\\d{2}[\\. ]??)??3\\d{2}[\\. ]??\\d{6,7}([\\,\\;]((00|\\+)\\d{2}[\\. ]??)??3\\d{2}[\\. ]??\\d{6,7})*$");
                Matcher mNumeroTelefono = pNumeroTelefono.matcher(etCellulareSms.getText());
                // A good number leaves the outline that the text check set.
                if (!mNumeroTelefono.matches()) {
                    ControlloOk = false;

                    LinearLayout lySms = findViewById(R.id.lySms);
                    lySms.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_error));
                }
            } else {
                LinearLayout lySms = findViewById(R.id.lySms);
                lySms.setBackground( ContextCompat.getDrawable(mContext, R.drawable.edittext_style_transparent));
            }
        }

        return ControlloOk;
    }


    /**
     * Reports online when an active network exists and is connected. Only the contact search
     * button checks it.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Handles the contact picked in NominativiActivity (request code 1, RESULT_OK and funzione
     * "nominativo"). It replaces the contact id and name and clears the personal text. It builds
     * the home address as "indirizzo - cap comune (provincia)" and records whether a codice
     * fiscale came back. It also fills the phone and SMS number, using the landline when the
     * mobile is empty.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent ReturnIntent) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                String Funzione = ReturnIntent.getStringExtra("funzione");
                if (Funzione.equals("nominativo")) {
                    Nominativo oNominativo = (Nominativo) ReturnIntent.getSerializableExtra("nominativo");

                    IdNominativo = oNominativo.getIdNominativo();
                    NominativoStr = oNominativo.getNominativo();
                    PersonaleStr ="";
                    etNominativo.setText(NominativoStr);


                    // The address is also written into etDomicilio, which is the value
                    // SalvaEventoEffettivo finally stores.
                    LuogoDomicilioIndirizzo = oNominativo.getIndirizzo().toString() + " - " + oNominativo.getCap().toString() + " " + oNominativo.getComune().toString() + " (" + oNominativo.getProvincia().toString() + ")";
                    etDomicilio.setText(LuogoDomicilioIndirizzo);

                    // Controllo se è stato ritornato un codice fiscale
                    if (oNominativo.getCodiceFiscale().toString().trim().equals("")) {
                        CodiceFiscaleEsistente = false;
                    } else {
                        CodiceFiscaleEsistente = true;
                    }

                    etTelefono.setText(oNominativo.getTelefono());
                    if (!oNominativo.getCellulare().equals("")) {
                        etCellulareSms.setText(oNominativo.getCellulare());
                    } else {
                        etCellulareSms.setText(oNominativo.getTelefono());
                    }
                }
            }
        }
    }


    /**
     * Loads the settings with the session key and puts each setting's SMS text into the field, so
     * with several entries the last one wins. A failure shows a toast and leaves the field
     * unchanged.
     */
    public void ValorizzaTestoSmsDefault(){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<Setting>> call = apiService.getSetting(Chiave);
        call.enqueue(new Callback<List<Setting>>() {
            @Override
            public void onResponse(Call<List<Setting>> call, Response<List<Setting>> response) {
                for(Setting oSetting: response.body())
                {
                    //Imposto il testo di default
                    etTestoSms.setText(oSetting.getTestoSms());
                }
            }

            @Override
            public void onFailure(Call<List<Setting>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same pattern as CaricaRecapito for channels, matched against the event's
     * IdCanaleProvenienza. ControlloCampi rejects the save while CanaleProvenienzaSelected still
     * has id -1.
     */
    void CaricaCanaleProvenienza() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<CanaleProvenienza>> call = apiService.getCanaleProvenienza(Chiave);
        call.enqueue(new Callback<List<CanaleProvenienza>>() {
            @Override
            public void onResponse(Call<List<CanaleProvenienza>> call, Response<List<CanaleProvenienza>> response) {

                CanaleProvenienzaList.clear();

                for(CanaleProvenienza oCanaleProvenienza: response.body())
                {
                    CanaleProvenienzaList.add(oCanaleProvenienza);
                    if (oCanaleProvenienza.getIdCanaleProvenienza() == aswEvent.getIdCanaleProvenienza()) {
                        CanaleProvenienzaSelected = oCanaleProvenienza;
                    }
                }
                ArrayAdapter<CanaleProvenienza> CanaleProvenienzaAdapter = new ArrayAdapter<CanaleProvenienza>(getApplicationContext(), R.layout.spinner_item, CanaleProvenienzaList);
                spCanaleProvenienza.setAdapter(CanaleProvenienzaAdapter);
                spCanaleProvenienza.setSelection(CanaleProvenienzaAdapter.getPosition(CanaleProvenienzaSelected));
            }

            @Override
            public void onFailure(Call<List<CanaleProvenienza>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // datePickerListenerDataInizio
    private DatePickerDialog.OnDateSetListener datePickerListenerDataInizio = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Runs when the start-date picker is set, and writes the label back in the dd/MM/yyyy
            // shape that onCreateDialog and the parsers read. Example: month 2 and day 7 become
            // "07/03/" followed by the year, after adding 1 to the zero-based month and
            // zero-padding both parts.
            String Giorno;
            String Mese;
            String Anno;

            Giorno = String.valueOf(selectedDay);
            if (Giorno.length() == 1) Giorno = "0" + Giorno;
            Mese  = String.valueOf(selectedMonth + 1);
            if (Mese.length() == 1) Mese = "0" + Mese;

            Anno = String.valueOf(selectedYear);
            mStartDateButton.setText(Giorno + "/" + Mese + "/" + Anno);
        }
    };

    // datePickerListenerDataFine
    private DatePickerDialog.OnDateSetListener datePickerListenerDataFine = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Same formatting for the end-date label, which ControlloCampi compares with the
            // start.
            String Giorno;
            String Mese;
            String Anno;

            Giorno = String.valueOf(selectedDay);
            if (Giorno.length() == 1) Giorno = "0" + Giorno;
            Mese  = String.valueOf(selectedMonth + 1);
            if (Mese.length() == 1) Mese = "0" + Mese;
            Anno = String.valueOf(selectedYear);
            mEndDateButton.setText(Giorno + "/" + Mese + "/" + Anno);

        }
    };

    // timePickerListenerOraInizio
    private TimePickerDialog.OnTimeSetListener timePickerListenerOraInizio = new TimePickerDialog.OnTimeSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
            // Zero-pads the hour and the minute to keep the HH:mm shape, so 9 and 5 become "09:05"
            // and onCreateDialog can slice them by position.
            String Ora;
            String Minuti;

            Ora = String.valueOf(selectedHour);
            if (Ora.length() == 1) Ora = "0" + Ora;
            Minuti  = String.valueOf(selectedMinute);
            if (Minuti.length() == 1) Minuti = "0" + Minuti;

            mStartTimeButton.setText(Ora + ":" + Minuti);
        }
    };

    // timePickerListenerOraFine
    private TimePickerDialog.OnTimeSetListener timePickerListenerOraFine = new TimePickerDialog.OnTimeSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
            // Same padding for the end-time label.
            String Ora;
            String Minuti;

            Ora = String.valueOf(selectedHour);
            if (Ora.length() == 1) Ora = "0" + Ora;
            Minuti  = String.valueOf(selectedMinute);
            if (Minuti.length() == 1) Minuti = "0" + Minuti;
            mEndTimeButton.setText(Ora + ":" + Minuti);
        }
    };




}
