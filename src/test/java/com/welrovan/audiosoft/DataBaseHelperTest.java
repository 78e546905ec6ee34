/*
 * Tests DataBaseHelper on the SQLite file that Robolectric provides. Each test starts from a
 * helper returned by CaricaAnagrafiche, seeded with users, branches and their links. The tests
 * read and write through the helper's methods and check the stored rows with Colonna, which
 * returns raw AswEvento columns by event id.
 */
package com.welrovan.audiosoft;

import static com.welrovan.audiosoft.Supporto.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.model.Utente;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private DataBaseHelper db;

    @Before
    public void setUp() {
        // Every test starts from the same seeded helper, so the ids the assertions use (users 1 to
        // 3, branches 1 and 2) are the seeded ones.
        db = CaricaAnagrafiche();
    }

    private static List<String> Nomi(List<?> lista) {
        List<String> nomi = new ArrayList<>();
        // Utente elements become their name and everything else becomes toString(), so one helper
        // lets user, branch and device lists be compared as plain strings.
        for (Object elemento : lista) nomi.add(elemento instanceof Utente ? ((Utente) elemento).getUtente() : elemento.toString());
        return nomi;
    }

    private static List<Integer> Ids(List<AswEvent> eventi) {
        List<Integer> ids = new ArrayList<>();
        for (AswEvent evento : eventi) ids.add(evento.getIdEvento());
        return ids;
    }

    /**
     * Sets only the two fields that the list queries read from the caller: the user id and the
     * authorization level.
     */
    private static Utente Cerca(int idUtente, int autorizzazione) {
        Utente utente = new Utente();
        utente.setIdUtente(idUtente);
        utente.setAutorizzazioniCalendar(autorizzazione);
        return utente;
    }

    @Test
    public void salvaEventoEDateDiSincronizzazione() throws Exception {
        // Before any setter runs, the stored sync date is the helper's default value.
        assertEquals("2000-01-01 00:00:00", db.getDataSincronizzazione());
        db.setDataSincronizzazione("2025-03-05T08:00:00.000Z");
        db.setDataSincronizzazioneDevice("2025-03-06T08:00:00.000Z");
        assertEquals("2025-03-05T08:00:00.000Z", db.getDataSincronizzazione());
        assertEquals("2025-03-06T08:00:00.000Z", db.getDataSincronizzazioneDevice());

        assertFalse(db.EventoEsistente("7"));
        // A save with false, as from a sync, leaves Modificato at 0, while the save with true
        // below marks the row as changed on the device.
        db.SalvaEvento(Evento(7), false);
        assertTrue(db.EventoEsistente("7"));
        assertEquals("0", Colonna("Modificato", 7));
        AswEvent evento = Evento(7);
        evento.setNote("Modificata");
        db.SalvaEvento(evento, true);
        assertEquals("1", Colonna("Modificato", 7));
        // A later save with false still updates Note but keeps Modificato at 1, so a sync doesn't
        // clear a pending local change.
        db.SalvaEvento(evento, false);
        assertEquals("1", Colonna("Modificato", 7));
        assertEquals("Modificata", Colonna("Note", 7));

        // Another connection holds the lock (and the store waits 1 ms for it): the save fails and says so.
        Cursor attesa = db.getWritableDatabase().rawQuery("PRAGMA busy_timeout = 1", null);
        attesa.moveToFirst();
        attesa.close();
        SQLiteDatabase altra = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("ascalendar.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // An open write transaction on a second connection holds the write lock, so the helper's
        // save cannot get it within the 1 ms busy timeout.
        altra.beginTransaction();
        altra.execSQL("UPDATE AswEvento SET Note = 'Bloccata'");
        evento.setNote("Persa");
        // The failed save returns false instead of throwing.
        assertFalse(db.SalvaEvento(evento, true));
        // endTransaction without setTransactionSuccessful rolls the UPDATE back, so neither the
        // blocking note nor the failed one is stored.
        altra.endTransaction();
        altra.close();
        assertEquals("Modificata", Colonna("Note", 7));

        // The existence checks take the id as text: ids present in the seeded data return true and
        // absent ones false.
        assertTrue(db.UtenteEsistente("2"));
        assertFalse(db.UtenteEsistente("9"));
        assertTrue(db.FilialeEsistente("2"));
        assertFalse(db.FilialeEsistente("9"));
        assertTrue(db.UtenteFilialeEsistente("6"));
        assertFalse(db.UtenteFilialeEsistente("9"));
    }

    @Test
    public void utentiEFilialiPerAutorizzazione() {
        // An extra user with id -100; of the calls below, only the one at level 4 returns it.
        db.getWritableDatabase().execSQL("INSERT INTO AswUtente VALUES (-100, 'Visitatore', 0, '#FFFFFF', 0, 0)");
        // Level 1 with no branch gives '- Tutti -' and the three seeded users but not the -100
        // row. Level 2 with branch "2" drops one user. Level 4 gives only the -100 row. Level 3
        // for user 3 gives just that user, without '- Tutti -'.
        assertEquals(List.of("- Tutti -", "Anna Neri", "Paolo Gialli", "Sara Blu"), Nomi(db.getUtenti(Cerca(1, 1), "")));
        assertEquals(List.of("- Tutti -", "Paolo Gialli", "Sara Blu"), Nomi(db.getUtenti(Cerca(1, 2), "2")));
        assertEquals(List.of("Visitatore"), Nomi(db.getUtenti(Cerca(1, 4), "")));
        assertEquals(List.of("Sara Blu"), Nomi(db.getUtenti(Cerca(3, 3), "")));

        // The same branch and user with level 3 instead of 1 shrink the list to a single user
        // without '- Tutti -', so the last argument is the authorization level.
        assertEquals(List.of("- Tutti -", "Paolo Gialli", "Sara Blu"), Nomi(db.getUtentiFiliale(2, 1, 1)));
        assertEquals(List.of("Anna Neri"), Nomi(db.getUtentiFiliale(2, 1, 3)));
        // Branch lists start with '- Tutte -'; getFilialiUtente(3) keeps only the branches linked
        // to user 3.
        assertEquals(List.of("- Tutte -", "Milano", "Torino"), Nomi(db.getFiliali(Cerca(2, 1))));
        assertEquals(List.of("- Tutte -", "Torino"), Nomi(db.getFilialiUtente(3)));
    }

    @Test
    public void ricercaEventi() throws Exception {
        // Event 4 has neither user nor branch (-1) and event 5 is the only deleted one.
        Object[][] eventi = {
                // id, user, branch, name, inserted by, deleted
                {1, 1, 2, "Mario Rossi", 1, false},
                {2, 2, 1, "Marco Rossini", 2, false},
                {3, 3, 2, "Mario Rossi", 3, false},
                {4, -1, -1, "Mario Rossi", 1, false},
                {5, 1, 1, "Mario Rossi", 1, true}};
        for (Object[] riga : eventi) {
            int id = (int) riga[0];
            // The id also sets the day of the month, so events sort in id order; id 3, for
            // example, becomes the third day, 09:00 to 10:00, and ids must stay single-digit for
            // the text to be a valid date.
            AswEvent evento = Evento(id, "2025-03-0" + id + "T09:00:00.000Z", "2025-03-0" + id + "T10:00:00.000Z");
            evento.setIdUtente((int) riga[1]);
            evento.setLuogoFiliale((int) riga[2]);
            evento.setNominativo((String) riga[3]);
            evento.setIdUtenteInserimento((int) riga[4]);
            evento.setEliminato((boolean) riga[5]);
            db.SalvaEvento(evento, false);
        }

        // User 1 at level 1 gets events 1, 2 and 4 for the shorter fragment; event 3 is left out,
        // and event 5 appears in none of the searches.
        assertEquals(List.of(1, 2, 4), Ids(db.getEventiRicerca("Rossi", 1, 1)));
        // The text matches as a substring of the name: only the longer surname contains this
        // fragment, so only event 2 is returned.
        assertEquals(List.of(2), Ids(db.getEventiRicerca("Rossini", 1, 1)));
        assertEquals(List.of(2, 3), Ids(db.getEventiRicerca("", 4, 3)));
        // Search results carry the branch name resolved from the branch id, here branch 1 of event
        // 2.
        assertEquals("Milano", db.getEventiRicerca("Rossini", 1, 1).get(0).getLuogoFilialeDescrizione());
    }

    @Test
    public void aggiornamentoDallaVersioneUno() {
        // The helper is closed before the file is deleted so that no open connection keeps the old
        // database.
        db.close();
        RuntimeEnvironment.getApplication().deleteDatabase("ascalendar.db");
        SQLiteDatabase vecchio = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ascalendar.db"), null);
        // The version 1 tables hold only a few columns, so opening through the helper has to add
        // the rest.
        vecchio.execSQL("CREATE TABLE AswEvento (IdEvento INTEGER, Nominativo TEXT, Eliminato bit(1))");
        vecchio.execSQL("CREATE TABLE AswUtente (IdUtente INTEGER, Utente TEXT, Colore TEXT, Sospeso bit(1), Selezionato bit(1))");
        vecchio.execSQL("CREATE TABLE Setting (DataSincronizzazione DATETIME, DataSincronizzazioneDevice DATETIME)");
        vecchio.execSQL("INSERT INTO Setting VALUES ('2019-01-01 00:00:00', '2019-01-01 00:00:00')");
        vecchio.execSQL("INSERT INTO AswEvento VALUES (7, 'Mario Rossi', 0)");
        // With version 1 stored in the file, the helper's next open runs SQLiteOpenHelper's
        // upgrade from 1.
        vecchio.setVersion(1);
        vecchio.close();

        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(4, db.getReadableDatabase().getVersion());
        // Columns added by the upgrade fill the existing row with defaults: CellulareSms gets the
        // empty string and IdCanaleProvenienza 0, while Telefono gets none and stays NULL.
        assertEquals("", Colonna("CellulareSms", 7));
        assertEquals("0", Colonna("IdCanaleProvenienza", 7));
        assertNull(Colonna("Telefono", 7));
        // The sync date reads as the helper's default again, not the value written under version
        // 1.
        assertEquals("2000-01-01 00:00:00", db.getDataSincronizzazione());
        // AgendaRuolo, absent in version 1, exists after the upgrade, and AswUtenteFiliale exists
        // with three columns, enough for getUtentiFiliale to find the new user.
        db.getWritableDatabase().execSQL("INSERT INTO AswUtente (IdUtente, Utente, AgendaRuolo, Sospeso) VALUES (1, 'Anna', 1, 0)");
        db.getWritableDatabase().execSQL("INSERT INTO AswUtenteFiliale VALUES (1, 1, 1)");
        assertEquals(List.of("Anna"), Nomi(db.getUtentiFiliale(1, 1, 1)));
    }

    @Test
    public void dispositivi() {
        // Two devices inserted in reverse order, with Alive stored as the text 'false'.
        db.getWritableDatabase().execSQL("INSERT INTO Device VALUES ('d2', 'Zeta', 'false'), ('d1', 'Alfa', 'false')");
        // getDevice returns the names in order Alfa, Zeta rather than in insertion order.
        assertEquals(List.of("Alfa", "Zeta"), db.getDevice());
        // The state text is trimmed, so " 1 " counts as 1 and sets Alive to the text 'true' for d1
        // only.
        db.aggiornaStatoAlive("d1", " 1 ");
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT Alive FROM Device ORDER BY DeviceId", null);
        cursor.moveToFirst();
        assertEquals("true", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("false", cursor.getString(0));
        cursor.close();
        // After a "0" update getDevice still lists both devices, so the list doesn't filter on
        // Alive.
        db.aggiornaStatoAlive("d1", "0");
        assertEquals(List.of("Alfa", "Zeta"), db.getDevice());
    }
}
