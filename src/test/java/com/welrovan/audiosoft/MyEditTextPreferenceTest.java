/*
 * Drives MyEditTextPreference.VerificaChiave against ServerSostituto and checks both the dialogs
 * it shows and what it does to the local database. setUp starts the server, signs in, loads users
 * and branches, stores one event and sets both sync timestamps to a known value, so that a wipe
 * can be seen in the row counts and timestamps. Server answers arrive asynchronously, so every
 * check waits on the main Looper through Supporto.Attendi before pressing a dialog button.
 */
package com.welrovan.audiosoft;

import static com.welrovan.audiosoft.Supporto.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerSostituto;

@RunWith(RobolectricTestRunner.class)
public class MyEditTextPreferenceTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        AvviaServer();
        Accedi("1", "1");
        db = CaricaAnagrafiche();
        db.SalvaEvento(Evento(7), false);
        db.setDataSincronizzazione("2025-03-05T08:00:00.000Z");
        db.setDataSincronizzazioneDevice("2025-03-05T08:00:00.000Z");
        // The static context is set to a running Activity before any VerificaChiave call, and the
        // tests read the dialogs shown on it.
        MyEditTextPreference.context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ServerSostituto.stop();
    }

    private long Righe(String tabella) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), tabella);
    }

    @Test
    public void chiaveNotaCancellaIDatiLocaliSoloConOk() throws Exception {
        MyEditTextPreference.VerificaChiave(CHIAVE);
        Attendi(() -> Messaggio(R.string.msg_eventstatus_cancelladati).equals(TestoDialogo()));
        Premi(R.id.cancel_button);
        // Cancel keeps everything: the single event and the sync timestamp set in setUp.
        assertEquals(1, Righe("AswEvento"));
        assertEquals("2025-03-05T08:00:00.000Z", db.getDataSincronizzazione());

        MyEditTextPreference.VerificaChiave(CHIAVE);
        Attendi(() -> Messaggio(R.string.msg_eventstatus_cancelladati).equals(TestoDialogo()));
        Premi(R.id.confirm_button);
        // Confirm empties events, users and branches together, and both sync timestamps fall back
        // to one fixed baseline earlier than the value set in setUp.
        assertEquals(0, Righe("AswEvento") + Righe("AswUtente") + Righe("AswFiliale"));
        assertEquals("2000-01-01T00:00:00.000Z", db.getDataSincronizzazione());
        assertEquals("2000-01-01T00:00:00.000Z", db.getDataSincronizzazioneDevice());
    }

    @Test
    public void chiaveSconosciutaOServerAssente() throws Exception {
        MyEditTextPreference.VerificaChiave("SCONOSCIUTA");
        Attendi(() -> Messaggio(R.string.msg_eventstatus_chiavenonvalida).equals(TestoDialogo()));
        Premi(R.id.confirm_button);
        assertNull(TestoDialogo());

        // With the server stopped there is no answer to wait for, so the Looper is idled for one
        // second and then the test checks that no dialog appeared and no data was lost.
        ServerSostituto.stop();
        MyEditTextPreference.VerificaChiave(CHIAVE);
        long fine = System.currentTimeMillis() + 1000;
        Attendi(() -> System.currentTimeMillis() > fine);
        assertNull(TestoDialogo());
        assertEquals(1, Righe("AswEvento"));
        // Restarted so tearDown finds a running server to stop.
        AvviaServer();
    }
}
