/*
 * Drives EventoEditActivity through Robolectric against the server that AvviaServer starts, with a
 * user signed in by Accedi and the local tables seeded by CaricaAnagrafiche. Most tests store an
 * event with SalvaEvento as a sync would and open the screen on it with Apri. They then act on
 * views, menu items and dialogs. Results are read from the views, from every dialog ShadowDialog
 * recorded, and from raw AswEvento columns through Colonna. Server answers reach the screen later
 * on the main looper, so checks that depend on them wait with Attendi.
 */
package com.welrovan.audiosoft;

import static com.welrovan.audiosoft.Supporto.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.ServerSostituto;

@RunWith(RobolectricTestRunner.class)
public class EventoEditActivityTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        // The server runs and the user is signed in before the helper and any screen exist; Accedi
        // takes the user id and, as the level-3 test shows, the authorization level.
        AvviaServer();
        Accedi("1", "1");
        db = CaricaAnagrafiche();
    }

    @After
    public void tearDown() {
        ServerSostituto.stop();
    }

    /** Stores the event as a sync would (a new one is not stored) and opens it for editing. */
    private EventoEditActivity Apri(AswEvent evento, String idUtente) throws Exception {
        // An id of -1 marks a new event: it is not stored, so only the intent built by Intento
        // describes it.
        if (evento.getId() != -1) db.SalvaEvento(evento, false);
        EventoEditActivity activity = Robolectric.buildActivity(EventoEditActivity.class,
                Intento(EventoEditActivity.class, evento, idUtente)).setup().get();
        // Waits for all three server-fed spinners, because each comes from its own request and
        // they can arrive in any order.
        Attendi(() -> Voci(activity, R.id.spRecapito).size() > 0 && Voci(activity, R.id.spTipologia).size() > 0
                && Voci(activity, R.id.spCanaleProvenienza).size() > 0);
        return activity;
    }

    private static List<String> Voci(Activity activity, int id) {
        List<String> voci = new ArrayList<>();
        Adapter adapter = ((Spinner) activity.findViewById(id)).getAdapter();
        // A spinner without an adapter yields an empty list instead of failing, so Attendi can
        // poll before the answers arrive.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) voci.add(adapter.getItem(i).toString());
        return voci;
    }

    private static String Scelto(Activity activity, int id) {
        return String.valueOf(((Spinner) activity.findViewById(id)).getSelectedItem());
    }

    private static void Scegli(Activity activity, int id, String voce) throws Exception {
        ((Spinner) activity.findViewById(id)).setSelection(Voci(activity, id).indexOf(voce));
        // Called with an always-true condition so that the selection's effect on the linked
        // spinner is in place before the caller reads it.
        Attendi(() -> true);
    }

    private static String Testo(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int Visibile(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int Colore(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** Whether a dialog with this message was shown, also one that a later dialog covers. */
    private static boolean Mostrato(int messaggio) {
        // Searches every dialog shown during the test, not just the latest, and skips dialogs
        // without a content_text view, such as the date and time pickers.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.content_text) != null
                && Messaggio(messaggio).equals(((TextView) d.findViewById(R.id.content_text)).getText().toString()));
    }

    private static String DataFutura() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        // One year ahead of the current time, so the start stays in the future whenever the test
        // runs; the ".000Z" suffix matches the stored date text.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(calendar.getTime()) + ".000Z";
    }

    @Test
    public void caricaEvento() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");

        assertEquals("Mario Rossi", Testo(activity, R.id.etNominativo));
        assertFalse(activity.findViewById(R.id.etNominativo).isEnabled());
        // Dates show as day/month/year and times as hours:minutes, taken from the stored text with
        // no time-zone shift: a stored 09:30 shows as 09:30.
        assertEquals("05/03/2025", Testo(activity, R.id.start_date));
        assertEquals("09:30", Testo(activity, R.id.start_time));
        assertEquals("10:30", Testo(activity, R.id.end_time));
        assertEquals(List.of("In attesa", "Eseguito", "Non eseguito"), Voci(activity, R.id.spStato));
        assertEquals("In attesa", Scelto(activity, R.id.spStato));
        // The branch spinner lists '- Tutte -' and then only the branches of the selected
        // recipient.
        assertEquals(List.of("- Tutte -", "Milano"), Voci(activity, R.id.spFiliale));
        assertEquals("Milano", Scelto(activity, R.id.spFiliale));
        // The recipients are those of the selected branch, so the user linked only to the other
        // branch is missing.
        assertEquals(List.of("- Tutti -", "Anna Neri", "Paolo Gialli"), Voci(activity, R.id.spDestinatario));
        assertEquals("Anna Neri", Scelto(activity, R.id.spDestinatario));
        assertEquals(List.of("Studio Via Dante 3, Milano", "Farmacia Corso Italia 8, Monza"), Voci(activity, R.id.spRecapito));
        assertEquals("Prova udito", Scelto(activity, R.id.spTipologia));
        assertEquals("Passaparola", Scelto(activity, R.id.spCanaleProvenienza));
        assertTrue(((RadioButton) activity.findViewById(R.id.rbFiliale)).isChecked());
        // With the branch radio checked, the delivery-point row is GONE, not just invisible.
        assertEquals(View.GONE, Visibile(activity, R.id.lyRecapito));
        assertEquals(View.GONE, Visibile(activity, R.id.lySmsDettaglio));
        assertEquals("3331234567", Testo(activity, R.id.etCellulareSms));
        assertEquals("Portare la ricetta", Testo(activity, R.id.etNote));
        // The open-lock icon marks a client event; switching to a personal event shows the closed
        // lock, as interruttoriDelModulo checks.
        assertEquals(R.drawable.ic_lock_open_outline,
                shadowOf(((ImageView) activity.findViewById(R.id.imgPersonale)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filialiEDestinatariSiSeguono() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");

        // Picking a recipient reloads the branches with that user's branches, and picking a branch
        // reloads the recipients with that branch's users. With '- Tutti -' the branches go back
        // to those of the signed-in user, and with '- Tutte -' every user is listed.
        Scegli(activity, R.id.spDestinatario, "Paolo Gialli");
        assertEquals(List.of("- Tutte -", "Milano", "Torino"), Voci(activity, R.id.spFiliale));
        Scegli(activity, R.id.spFiliale, "Torino");
        assertEquals(List.of("- Tutti -", "Paolo Gialli", "Sara Blu"), Voci(activity, R.id.spDestinatario));
        Scegli(activity, R.id.spDestinatario, "- Tutti -");
        assertEquals(List.of("- Tutte -", "Milano"), Voci(activity, R.id.spFiliale));
        // A spinner fires no selection event when the same position is chosen again, so the test
        // moves to another branch before choosing '- Tutte -'.
        Scegli(activity, R.id.spFiliale, "Milano");
        Scegli(activity, R.id.spFiliale, "- Tutte -");
        assertEquals(List.of("- Tutti -", "Anna Neri", "Paolo Gialli", "Sara Blu"), Voci(activity, R.id.spDestinatario));
    }

    @Test
    public void autorizzazioneDaOperatoreVedeSoloSeStesso() throws Exception {
        // At level 3 the recipients shrink to the user's own entry, with no '- Tutti -', matching
        // getUtenti in DataBaseHelperTest.
        Accedi("2", "3");
        EventoEditActivity activity = Apri(Evento(7), "2");
        assertEquals(List.of("Paolo Gialli"), Voci(activity, R.id.spDestinatario));
    }

    @Test
    public void interruttoriDelModulo() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");

        // Turning personal on clears and unlocks the name, hides the search icon as INVISIBLE so
        // it keeps its space, and removes the client-only rows; turning it off restores the
        // earlier name.
        activity.findViewById(R.id.swPersonale).performClick();
        assertTrue(activity.findViewById(R.id.etNominativo).isEnabled());
        assertEquals("", Testo(activity, R.id.etNominativo));
        assertEquals(View.INVISIBLE, Visibile(activity, R.id.imgFind));
        for (int id : new int[]{R.id.lyTipologia, R.id.lyLuogo, R.id.lySms, R.id.lyStato, R.id.lyCanaleProvenienza}) {
            assertEquals(View.GONE, Visibile(activity, id));
        }
        assertEquals(R.drawable.ic_lock_outline,
                shadowOf(((ImageView) activity.findViewById(R.id.imgPersonale)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.swPersonale).performClick();
        assertEquals("Mario Rossi", Testo(activity, R.id.etNominativo));
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyLuogo));

        // A full-day event hides both time fields as INVISIBLE, keeping the layout unchanged.
        activity.findViewById(R.id.swGiornaliero).performClick();
        assertEquals(View.INVISIBLE, Visibile(activity, R.id.start_time));
        assertEquals(View.INVISIBLE, Visibile(activity, R.id.end_time));

        activity.findViewById(R.id.ckInvioSms).performClick();
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lySmsDettaglio));
        EditText etTestoSms = activity.findViewById(R.id.etTestoSms);
        // The two double spaces are the insert points. With the cursor at 3, #DATA lands between
        // the first two spaces, and at the end #ORA follows "alle ". #LUOGO then comes straight
        // after #ORA, so each button inserts at the current cursor, moves it past the insert and
        // adds no spaces.
        etTestoSms.setText("Il  alle ");
        etTestoSms.setSelection(3);
        activity.findViewById(R.id.btnSmsData).performClick();
        etTestoSms.setSelection(etTestoSms.length());
        activity.findViewById(R.id.btnSmsOra).performClick();
        activity.findViewById(R.id.btnSmsLuogo).performClick();
        assertEquals("Il #DATA alle #ORA#LUOGO", etTestoSms.getText().toString());

        // The three place radios act as one group: each choice shows its own row, hides the others
        // as INVISIBLE and unchecks the previous radio.
        activity.findViewById(R.id.rbRecapito).performClick();
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyRecapito));
        assertEquals(View.INVISIBLE, Visibile(activity, R.id.lyFiliale));
        assertEquals(View.INVISIBLE, Visibile(activity, R.id.lyDomicilio));
        activity.findViewById(R.id.rbDomicilio).performClick();
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyDomicilio));
        assertEquals(View.INVISIBLE, Visibile(activity, R.id.lyRecapito));
        assertFalse(((RadioButton) activity.findViewById(R.id.rbRecapito)).isChecked());
    }

    @Test
    public void selettoriDataEOra() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");

        // DatePicker months start at 0: the picker shows month 2 for the field's 03, and
        // updateDate with month 8 gives 09 in the field.
        activity.findViewById(R.id.start_date).performClick();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2025, data.getDatePicker().getYear());
        assertEquals(2, data.getDatePicker().getMonth());
        assertEquals(5, data.getDatePicker().getDayOfMonth());
        data.updateDate(2025, 8, 1);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Attendi(() -> true);
        assertEquals("01/09/2025", Testo(activity, R.id.start_date));

        activity.findViewById(R.id.end_time).performClick();
        TimePickerDialog ora = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadowOra = shadowOf(ora);
        // The time picker opens on the end time, 10:30, and a choice of 7 and 5 is shown
        // zero-padded as 07:05.
        assertEquals(10, shadowOra.getHourOfDay());
        assertEquals(30, shadowOra.getMinute());
        ora.updateTime(7, 5);
        ora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Attendi(() -> true);
        assertEquals("07:05", Testo(activity, R.id.end_time));
    }

    @Test
    public void ricercaNominativo() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");
        ((EditText) activity.findViewById(R.id.etNominativo)).setText("bianchi");
        // The search icon starts NominativiActivity with the typed text, the user id and the key
        // as extras.
        activity.findViewById(R.id.imgFind).performClick();
        Intent ricerca = shadowOf(activity).getNextStartedActivity();
        assertEquals(NominativiActivity.class.getName(), ricerca.getComponent().getClassName());
        assertEquals("bianchi", ricerca.getStringExtra("testoricerca"));
        assertEquals("1", ricerca.getStringExtra("idutente"));
        assertEquals(CHIAVE, ricerca.getStringExtra("chiave"));

        NominativiActivity nominativi = Robolectric.buildActivity(NominativiActivity.class, ricerca).setup().get();
        ListView lista = nominativi.findViewById(R.id.lvNominativi);
        Attendi(() -> lista.getAdapter() != null);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Giulia Bianchi", lista.getAdapter().getItem(0).toString());
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(nominativi).getResultCode());

        // The result is handed to the editor with receiveResult; the editor copies the client's
        // name, home address and phone, and also uses the phone as the SMS number.
        shadowOf(activity).receiveResult(ricerca, Activity.RESULT_OK, shadowOf(nominativi).getResultIntent());
        assertEquals("Giulia Bianchi", Testo(activity, R.id.etNominativo));
        assertEquals("Via Verdi 5 - 10100 Torino (TO)", Testo(activity, R.id.etDomicilio));
        assertEquals("011765432", Testo(activity, R.id.etTelefono));
        assertEquals("011765432", Testo(activity, R.id.etCellulareSms));

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the icon shows the connection toast and starts nothing, so the
        // check happens before the search screen would open.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.imgFind).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Errore connessione", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salvaEventoEsistente() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");
        ((EditText) activity.findViewById(R.id.etNote)).setText("Nuova nota");
        // A valid save of an existing event finishes the screen at once, marks the row Modificato
        // and leaves every checked row with its normal background.
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertTrue(activity.isFinishing());
        assertEquals("Nuova nota", Colonna("Note", 7));
        assertEquals("1", Colonna("Modificato", 7));
        assertEquals(R.color.colorPrimary, Sfondo(activity.findViewById(R.id.lyDestinatario)));
        assertEquals(R.color.colorPrimary, Sfondo(activity.findViewById(R.id.lyNominativo)));
        for (int id : new int[]{R.id.from_row, R.id.lyTipologia, R.id.lyCanaleProvenienza, R.id.lySms}) {
            assertEquals(R.drawable.edittext_style_transparent, Sfondo(activity.findViewById(id)));
        }
    }

    @Test
    public void controlloCampiSegnaOgniErrore() throws Exception {
        // This event fails every check at once: no recipient (-1), no client (0), no place, SMS
        // on, an end before its future start, and state 2, which the state spinner shows as
        // Eseguito, with that future start.
        AswEvent evento = Evento(8, DataFutura(), "2025-03-05T10:30:00.000Z");
        evento.setIdUtente(-1);
        evento.setIdNominativo(0);
        evento.setLuogoFiliale(-1);
        evento.setLuogoDomicilioIndirizzo("");
        evento.setInvioSms(true);
        evento.setStato(2);
        db.SalvaEvento(evento, false);
        // A key the server doesn't know: no types, channels or delivery points to choose from.
        Intent intent = Intento(EventoEditActivity.class, evento, "1").putExtra("chiave", "SCONOSCIUTA");
        EventoEditActivity activity = Robolectric.buildActivity(EventoEditActivity.class, intent).setup().get();
        Spinner spCanaleProvenienza = activity.findViewById(R.id.spCanaleProvenienza);
        // The channel adapter is set even for an empty answer, so its presence shows that loading
        // has finished.
        Attendi(() -> spCanaleProvenienza.getAdapter() != null);
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertFalse(activity.isFinishing());
        assertEquals("0", Colonna("Modificato", 8));
        // A failed check plays the ko sound through activity.mp, which the test reads directly.
        assertEquals(R.raw.ko, shadowOf(activity.mp).getSourceResId());
        // The general error dialog is the latest one, and the future-date message was shown before
        // it, so Mostrato has to search every dialog.
        assertEquals(Messaggio(R.string.msg_eventfields_error), TestoDialogo());
        assertTrue(Mostrato(R.string.msg_eventeditstatusfuturedate_error));
        for (int id : new int[]{R.id.lyDestinatario, R.id.from_row, R.id.to_row, R.id.lyNominativo, R.id.lyTipologia,
                R.id.lyCanaleProvenienza, R.id.lySms}) {
            assertEquals(activity.getResources().getResourceEntryName(id), R.drawable.edittext_style_error, Sfondo(activity.findViewById(id)));
        }
        int rosso = activity.getResources().getColor(R.color.stato_errore);
        int normale = activity.getResources().getColor(R.color.message);
        // With home chosen and no home address, the home radio is coloured as an error.
        assertEquals(rosso, Colore(activity, R.id.rbDomicilio));

        activity.findViewById(R.id.rbRecapito).performClick();
        // ControlloCampi returns false while any error remains and colours only the checked place
        // radio red, returning the unchecked one to normal.
        assertFalse(activity.ControlloCampi());
        assertEquals(rosso, Colore(activity, R.id.rbRecapito));
        assertEquals(normale, Colore(activity, R.id.rbDomicilio));
        activity.findViewById(R.id.rbFiliale).performClick();
        assertFalse(activity.ControlloCampi());
        assertEquals(rosso, Colore(activity, R.id.rbFiliale));

        // A personal event needs only a name: a text of spaces fails, so the check trims, while
        // any other text gives the normal colorPrimary background.
        activity.findViewById(R.id.swPersonale).performClick();
        ((EditText) activity.findViewById(R.id.etNominativo)).setText(" ");
        activity.ControlloCampi();
        assertEquals(R.drawable.edittext_style_error, Sfondo(activity.findViewById(R.id.lyNominativo)));
        ((EditText) activity.findViewById(R.id.etNominativo)).setText("Riunione");
        activity.ControlloCampi();
        assertEquals(R.color.colorPrimary, Sfondo(activity.findViewById(R.id.lyNominativo)));
    }

    @Test
    public void numeroSms() throws Exception {
        AswEvent evento = Evento(9);
        evento.setInvioSms(true);
        evento.setTestoSms("Promemoria");
        EventoEditActivity activity = Apri(evento, "1");
        EditText etCellulareSms = activity.findViewById(R.id.etCellulareSms);
        // Accepted forms include a +39 or 0039 prefix, spaces or dots inside the number, a
        // nine-digit number after a prefix, and several numbers joined by commas or semicolons.
        for (String numero : new String[]{"3331234567", "+39 333 1234567", "0039333.123456", "3331234567,+393471234567;328 1234567"}) {
            etCellulareSms.setText(numero);
            assertTrue(numero, activity.ControlloCampi());
            assertEquals(R.drawable.edittext_style_transparent, Sfondo(activity.findViewById(R.id.lySms)));
        }
        // Rejected: an empty field, eight digits, a first digit other than 3, a hyphen, a trailing
        // separator and a one-digit country prefix.
        for (String numero : new String[]{"", "33312345", "4331234567", "333-1234567", "3331234567;", "+3 3331234567"}) {
            etCellulareSms.setText(numero);
            assertFalse(numero, activity.ControlloCampi());
            assertEquals(R.drawable.edittext_style_error, Sfondo(activity.findViewById(R.id.lySms)));
        }
        // A valid number is not enough: an SMS text of only a space also fails the SMS row.
        etCellulareSms.setText("3331234567");
        ((EditText) activity.findViewById(R.id.etTestoSms)).setText(" ");
        assertFalse(activity.ControlloCampi());
        assertEquals(R.drawable.edittext_style_error, Sfondo(activity.findViewById(R.id.lySms)));
    }

    @Test
    public void statoEseguitoConCodiceFiscaleDelCliente() throws Exception {
        AswEvent evento = Evento(10);
        evento.setStato(2);
        // State 2 is refused while the start lies in the future, judged from the date fields as
        // they are shown now, not from the stored event.
        EventoEditActivity activity = Apri(evento, "1");
        // A start moved into the future by the pickers can't be done yet.
        ((TextView) activity.findViewById(R.id.start_date)).setText("05/03/2099");
        ((TextView) activity.findViewById(R.id.end_date)).setText("05/03/2099");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals(Messaggio(R.string.msg_eventfields_error), TestoDialogo());
        assertTrue(Mostrato(R.string.msg_eventeditstatusfuturedate_error));
        ((TextView) activity.findViewById(R.id.start_date)).setText("05/03/2025");
        ((TextView) activity.findViewById(R.id.end_date)).setText("05/03/2025");
        // With the dates back in the past the save goes through, but it finishes only after a
        // server answer, so Attendi waits for it.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Attendi(activity::isFinishing);
        assertEquals("2", Colonna("Stato", 10));
        assertEquals("1", Colonna("Modificato", 10));
    }

    @Test
    public void statoEseguitoCodiceFiscaleDigitato() throws Exception {
        AswEvent evento = Evento(11);
        evento.setIdNominativo(102);
        evento.setNominativo("Giulia Bianchi");
        evento.setStato(2);
        EventoEditActivity activity = Apri(evento, "1");

        // For a client whose event is set to state 2 here, saving first reveals the tax-code row
        // with a red label, together with the fields error dialog.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Attendi(() -> Messaggio(R.string.msg_eventfields_error).equals(TestoDialogo()));
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyCodiceFiscale));
        assertEquals(activity.getResources().getColor(R.color.stato_errore), Colore(activity, R.id.spCodiceFiscaleLabel));
        Premi(R.id.confirm_button);

        ((EditText) activity.findViewById(R.id.etCodiceFiscale)).setText("RSSMRA80A01F205X");
        // A tax code the server already knows is refused with its own message; the screen stays
        // open and nothing is stored.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Attendi(() -> Messaggio(R.string.msg_eventstatus_codicefiscaleesistente).equals(TestoDialogo()));
        Premi(R.id.confirm_button);
        assertFalse(activity.isFinishing());
        assertEquals("0", Colonna("Modificato", 11));

        ((EditText) activity.findViewById(R.id.etCodiceFiscale)).setText("BNCGLI85C41L219Z");
        // An unknown code lets the save finish, and the code is stored as typed, together with
        // state 2.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Attendi(activity::isFinishing);
        assertEquals("BNCGLI85C41L219Z", Colonna("CodiceFiscale", 11));
        assertEquals("2", Colonna("Stato", 11));
    }

    @Test
    public void nuovoEvento() throws Exception {
        EventoEditActivity activity = Apri(Evento(-1), "1");
        // A new event gets the SMS template from the server, with the #DATA, #ORA and #LUOGO
        // placeholders in it.
        Attendi(() -> Testo(activity, R.id.etTestoSms).length() > 0);
        assertEquals("Le ricordiamo l'appuntamento del #DATA alle #ORA presso #LUOGO", Testo(activity, R.id.etTestoSms));

        // The server answers with an error status: the screen stays open and says so.
        String indirizzo = ApiClient.BASE_URL;
        // Adding a path segment makes the server answer with an error status; this works only
        // because getClient() builds a new client when BASE_URL changes.
        ApiClient.BASE_URL = indirizzo + "errore/";
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Attendi(() -> "Errore connessione".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        ApiClient.BASE_URL = indirizzo;

        shadowOf(activity).clickMenuItem(R.id.action_done);
        Attendi(activity::isFinishing);
        // The server's copy of the new event is stored locally under the id it assigned, 1, with
        // Modificato at 0.
        assertEquals("Mario Rossi", Colonna("Nominativo", 1));
        assertEquals("2025-03-05T09:30:00.000Z", Colonna("DataInizio", 1));
        assertEquals("0", Colonna("Modificato", 1));
    }

    @Test
    public void annullaEHomeChiudono() throws Exception {
        EventoEditActivity activity = Apri(Evento(7), "1");
        // Cancel and the home arrow both finish the screen without saving.
        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        assertTrue(activity.isFinishing());

        activity = Apri(Evento(7), "1");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soloChiHaInseritoEliminaOModifica() throws Exception {
        // User 2 did not insert event 7, so delete and edit are refused, each with its own
        // message, and no screen is started.
        EventoEditActivity activity = Apri(Evento(7), "2");
        activity.EliminaEventoRichiesta();
        assertEquals(Messaggio(R.string.msg_eventdeletepermission_error), TestoDialogo());
        activity.ModificaEvento();
        assertEquals(Messaggio(R.string.msg_eventeditpermission_error), TestoDialogo());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = Apri(Evento(7), "1");
        // For the inserting user, ModificaEvento starts another EventoEditActivity with the id as
        // text, and that screen loads the same event.
        activity.ModificaEvento();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("7", intent.getStringExtra("idevento"));
        EventoEditActivity seconda = Robolectric.buildActivity(EventoEditActivity.class, intent).setup().get();
        assertEquals("Mario Rossi", Testo(seconda, R.id.etNominativo));

        activity.EliminaEventoRichiesta();
        // Deletion asks for confirmation first; confirming marks the row Eliminato instead of
        // removing it, and the confirm button of the success dialog closes the screen.
        Premi(R.id.confirm_button);
        assertEquals("1", Colonna("Eliminato", 7));
        assertEquals(Messaggio(R.string.msg_eventdeleted_success), TestoDialogo());
        Premi(R.id.confirm_button);
        assertTrue(activity.isFinishing());
    }
}
