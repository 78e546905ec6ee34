/*
 * Shared static helpers for the Robolectric tests. They point ApiClient at ServerSostituto, put a
 * signed-in user into CalendarApplication, write the user and branch rows a sync would write, and
 * build a complete AswEvent along with the intent that opens a screen on it. The rest reads what
 * the user sees: the text of the latest dialog, its buttons and single database columns. Attendi
 * and Premi both idle the main Looper, because dialogs and server answers are posted there and
 * appear only after it runs.
 */
package com.welrovan.audiosoft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.network.ApiClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import server.ServerSostituto;

/**
 * What the tests share: the host's part (server stand-in, signed-in user, rows a sync writes) and
 * reading what the user sees.
 */
final class Supporto {

    /**
     * The same key goes into the application, every intent and every event, so tests compare
     * against this one value.
     */
    static final String CHIAVE = "DEMO-0001";

    static void AvviaServer() throws Exception {
        // start returns the port the server listens on; the base URL ends with a slash, as
        // Retrofit requires of a base URL.
        ApiClient.BASE_URL = "http://localhost:" + ServerSostituto.start(0) + "/";
    }

    /** Signs the user in as a login would, and lets the screens' sounds play. */
    static CalendarApplication Accedi(String idUtente, String tipologia) {
        // ShadowMediaPlayer fails on a data source it has no media info for, so an empty MediaInfo
        // is returned for every source and the screens' sounds can play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        CalendarApplication application = (CalendarApplication) RuntimeEnvironment.getApplication();
        application.setIdUtente(idUtente);
        application.setTipologia(tipologia);
        // Branch "1" matches the branch that Evento places every event at.
        application.setFilialiIn("1");
        application.setChiave(CHIAVE);
        return application;
    }

    /** Users, branches and their links as a sync writes them. */
    static DataBaseHelper CaricaAnagrafiche() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Each table also gets a row with id -1; user 4 is the only suspended user, user 5 the
        // only one with role 2, and user 1 and branch 1 are the ones marked selected.
        db.getWritableDatabase().execSQL("INSERT INTO AswUtente (IdUtente, Utente, AgendaRuolo, Colore, Sospeso, Selezionato) VALUES"
                + " (-1, '- Tutti -', 1, '#777777', 0, 0), (1, 'Anna Neri', 1, '#81C784', 0, 1),"
                + " (2, 'Paolo Gialli', 1, '#64B5F6', 0, 0), (3, 'Sara Blu', 1, '#FFB74D', 0, 0),"
                + " (4, 'Ugo Sospeso', 1, '#9E9E9E', 1, 0), (5, 'Eva Ruolo', 2, '#9E9E9E', 0, 0)");
        db.getWritableDatabase().execSQL("INSERT INTO AswFiliale (IdFiliale, Filiale, Colore, Selezionato) VALUES"
                + " (-1, '- Tutte -', '#777777', 0), (1, 'Milano', '#81C784', 1), (2, 'Torino', '#64B5F6', 0)");
        // No column list is given, so each group of three values fills the table's columns in
        // order.
        db.getWritableDatabase().execSQL("INSERT INTO AswUtenteFiliale VALUES (1, 1, 1), (2, 2, 1), (3, 2, 2), (4, 3, 2), (5, 4, 2), (6, 5, 2)");
        return db;
    }

    /** A client appointment of Anna Neri (user 1) at the Milano branch, inserted by her. */
    static AswEvent Evento(int id, String dataInizio, String dataFine) throws Exception {
        AswEvent evento = new AswEvent();
        evento.setId(id);
        evento.setIdEvento(id);
        evento.setIdUtente(1);
        evento.setColor("#81C784");
        evento.setIdNominativo(101);
        evento.setNominativo("Mario Rossi");
        evento.setCodiceFiscale("");
        evento.setDataInizio(dataInizio);
        evento.setDataFine(dataFine);
        // The pattern stops at the seconds, and parse ignores the trailing ".000Z", so
        // "…T09:30:00.000Z" gives 09:30 in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        evento.setDataInizioCal(Calendar.getInstance());
        evento.getDataInizioCal().setTime(format.parse(dataInizio));
        evento.setDataFineCal(Calendar.getInstance());
        evento.getDataFineCal().setTime(format.parse(dataFine));
        evento.setEventoTipologia(1);
        evento.setEventoTipologiaDescrizione("Prova udito");
        evento.setIdCanaleProvenienza(1);
        evento.setLuogoFiliale(1);
        evento.setLuogoFilialeDescrizione("Milano");
        // -1 leaves recipient and domicile unset; the tests set positive values to make them show
        // in place of the branch.
        evento.setLuogoRecapito(-1);
        evento.setLuogoRecapitoDescrizione("");
        evento.setLuogoDomicilio(-1);
        evento.setLuogoDomicilioIndirizzo("Via Roma 1 - 20100 Milano (MI)");
        evento.setStato(1);
        evento.setTestoSms("");
        evento.setCellulareSms("3331234567");
        evento.setNote("Portare la ricetta");
        evento.setTelefono("021234567");
        evento.setIdUtenteInserimento(1);
        evento.setChiave(CHIAVE);
        return evento;
    }

    static AswEvent Evento(int id) throws Exception {
        return Evento(id, "2025-03-05T09:30:00.000Z", "2025-03-05T10:30:00.000Z");
    }

    /** The intent a screen is started with; the edit screen also takes the event. */
    static Intent Intento(Class<?> classe, AswEvent evento, String idUtente) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), classe);
        // The id is sent as text from getId, so changing the id after building the event changes
        // which row the screen looks up.
        intent.putExtra("idevento", String.valueOf(evento.getId()));
        intent.putExtra("chiave", CHIAVE);
        intent.putExtra("idutente", idUtente);
        // Only the edit screen also receives the serialized event.
        if (classe == EventoEditActivity.class) intent.putExtra("aswevent", evento);
        return intent;
    }

    /** Idles the main Looper, where Retrofit's answers arrive, until the condition holds. */
    static void Attendi(BooleanSupplier condizione) throws InterruptedException {
        // A ten-second deadline; each round idles the Looper before testing, so posted callbacks
        // have run, then sleeps 20 ms to let network threads progress.
        long fine = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condizione.getAsBoolean()) return;
            // Throws AssertionError so a wait that never ends fails the test.
            if (System.currentTimeMillis() > fine) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static String TestoDialogo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest has been dismissed, which is what
        // assertNull(TestoDialogo()) relies on.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    static String Messaggio(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Presses a button of the dialog on top. */
    static void Premi(int idPulsante) {
        // Assumes a dialog exists; idling afterwards runs whatever the click posted before the
        // caller checks the result.
        ShadowDialog.getLatestDialog().findViewById(idPulsante).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int Sfondo(View view) {
        // Gives the resource id the view's background drawable was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** One column of the stored event, as text. */
    static String Colonna(String colonna, int idEvento) {
        // The column name is joined into the SQL text while the id is bound, so only fixed column
        // names belong here; the result is null when no row matches.
        Cursor cursor = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + colonna + " FROM AswEvento WHERE IdEvento = ?", new String[]{String.valueOf(idEvento)});
        String valore = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return valore;
    }
}
