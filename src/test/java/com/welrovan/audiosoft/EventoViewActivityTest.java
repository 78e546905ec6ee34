/*
 * Opens the event detail screen under Robolectric for events built by Supporto.Evento, and checks
 * what it shows and what its menu items and clicks do. Each test saves the event through
 * DataBaseHelper first, then starts the screen with the intent from Supporto.Intento, so the
 * screen finds the row through the id carried in that intent. The user signed in by setUp is user
 * 1, who also owns every event, and opening the screen as user 2 shows what changes for someone
 * else. Dialog texts and button presses go through Supporto, which reads and presses the most
 * recent dialog.
 */
package com.welrovan.audiosoft;

import static com.welrovan.audiosoft.Supporto.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrovan.audiosoft.model.AswEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventoViewActivityTest {

    private DataBaseHelper db;

    @Before
    public void setUp() {
        // Signs in as user 1 with tipologia "1" before any screen is built, so the application
        // holds the user, branch and key the screens read.
        Accedi("1", "1");
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    private EventoViewActivity Apri(AswEvent evento, String idUtente) {
        // The row must exist before the screen starts, since the screen gets only the id and not
        // the event itself; setup() then runs create, start and resume.
        db.SalvaEvento(evento, false);
        return Robolectric.buildActivity(EventoViewActivity.class, Intento(EventoViewActivity.class, evento, idUtente)).setup().get();
    }

    private String Testo(EventoViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int Visibile(EventoViewActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void mostraEvento() throws Exception {
        EventoViewActivity activity = Apri(Evento(7), "1");

        assertEquals("Mario Rossi", Testo(activity, R.id.etNominativo));
        // The event's stored times 09:30 and 10:30 come back as a single line with weekday, day,
        // month and the two clock times.
        assertEquals("Wed 05 March, 09:30 - 10:30", Testo(activity, R.id.etDataEvento));
        assertEquals("Milano", Testo(activity, R.id.etLuogo));
        assertEquals("Prova udito", Testo(activity, R.id.etTipologia));
        assertEquals("Portare la ricetta", Testo(activity, R.id.etNote));
        assertEquals("021234567", Testo(activity, R.id.etTelefono));
        Spinner spStato = activity.findViewById(R.id.spStato);
        // Stato 1 from Evento is expected as the first status label, and the spinner is read-only
        // on this screen.
        assertEquals("In attesa", spStato.getSelectedItem().toString());
        assertFalse(spStato.isEnabled());
        // The layout background is expected to be the event's colour string from Evento, fully
        // opaque.
        assertEquals(0xFF81C784, ((ColorDrawable) activity.findViewById(R.id.lyEvento).getBackground()).getColor());
        assertEquals(View.GONE, Visibile(activity, R.id.lyPersonale));
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyLuogo));
    }

    @Test
    public void righeDataELuogo() throws Exception {
        // An all-day event within one day shows the day alone, with no times.
        AswEvent evento = Evento(8, "2025-03-05T00:00:00.000Z", "2025-03-05T23:59:00.000Z");
        evento.setGiornaliero(true);
        // A recipient place (2) with its description replaces the branch name in the place line.
        evento.setLuogoRecapito(2);
        evento.setLuogoRecapitoDescrizione("Farmacia Corso Italia 8, Monza");
        EventoViewActivity activity = Apri(evento, "1");
        assertEquals("Wed 05 March", Testo(activity, R.id.etDataEvento));
        assertEquals("Farmacia Corso Italia 8, Monza", Testo(activity, R.id.etLuogo));

        evento = Evento(9, "2025-03-05T00:00:00.000Z", "2025-03-07T23:59:00.000Z");
        evento.setGiornaliero(true);
        evento.setLuogoRecapito(2);
        // With both a recipient and a domicile set, the expected text is the domicile address, so
        // the domicile takes precedence over the recipient.
        evento.setLuogoDomicilio(1);
        activity = Apri(evento, "1");
        assertEquals("Wed 05 March - Fri 07 March", Testo(activity, R.id.etDataEvento));
        assertEquals("Via Roma 1 - 20100 Milano (MI)", Testo(activity, R.id.etLuogo));
    }

    @Test
    public void eventoPersonale() throws Exception {
        AswEvent evento = Evento(10);
        evento.setPersonale(true);
        EventoViewActivity activity = Apri(evento, "1");
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyPersonale));
        // A personal event hides status, place, type and phone, and shows the personal layout
        // instead.
        for (int id : new int[]{R.id.lyStato, R.id.lyLuogo, R.id.lyTipologia, R.id.lyTelefono}) {
            assertEquals(View.GONE, Visibile(activity, id));
        }
        assertEquals(View.VISIBLE, Visibile(activity, R.id.lyNote));

        // The same event opened by user 2, who neither owns nor inserted it, is expected to hide
        // the notes as well.
        activity = Apri(evento, "2");
        assertEquals(View.GONE, Visibile(activity, R.id.lyNote));
    }

    @Test
    public void eventoMancanteOIlleggibile() throws Exception {
        AswEvent evento = Evento(11);
        // The intent carries id 12, and nothing is saved before this screen starts, so the screen
        // finds no row: it plays the failure sound and shows the not-found message.
        evento.setId(12);
        EventoViewActivity activity = Robolectric.buildActivity(EventoViewActivity.class,
                Intento(EventoViewActivity.class, evento, "1")).setup().get();
        assertEquals(R.raw.ko, shadowOf(activity.mp).getSourceResId());
        assertEquals(Messaggio(R.string.msg_eventnotfound), TestoDialogo());
        Premi(R.id.confirm_button);
        assertTrue(activity.isFinishing());

        // Once saved with a start date in a form the other events never use, the row is found but
        // cannot be read, and the generic message is expected instead.
        evento.setDataInizio("05/03/2025 09:30");
        activity = Apri(evento, "1");
        assertEquals(Messaggio(R.string.msg_generic), TestoDialogo());
        Premi(R.id.confirm_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void luogoInMappe() throws Exception {
        EventoViewActivity activity = Apri(Evento(13), "1");
        activity.findViewById(R.id.etLuogo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The place line opens a map search for the branch description, since this event has no
        // recipient or domicile set.
        assertEquals("geo:0,0?q=Milano", intent.getData().toString());
    }

    @Test
    public void eliminaEvento() throws Exception {
        EventoViewActivity activity = Apri(Evento(14), "1");
        shadowOf(activity).clickMenuItem(R.id.info_action_delete);
        assertEquals(Messaggio(R.string.msg_eventdeletedstatus), TestoDialogo());
        // Cancelling leaves the deleted flag at 0 and closes the dialog.
        Premi(R.id.cancel_button);
        assertEquals("0", Colonna("Eliminato", 14));
        assertNull(TestoDialogo());

        shadowOf(activity).clickMenuItem(R.id.info_action_delete);
        Premi(R.id.confirm_button);
        // Confirming keeps the row and sets both the deleted and the modified flags to 1, then a
        // success dialog closes the screen once confirmed.
        assertEquals("1", Colonna("Eliminato", 14));
        assertEquals("1", Colonna("Modificato", 14));
        assertEquals(Messaggio(R.string.msg_eventdeleted_success), TestoDialogo());
        Premi(R.id.confirm_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modificaEvento() throws Exception {
        EventoViewActivity activity = Apri(Evento(15), "1");
        shadowOf(activity).clickMenuItem(R.id.info_action_edit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventoEditActivity.class.getName(), intent.getComponent().getClassName());
        // The edit screen gets the id, key and user as text extras plus the whole event
        // serialized.
        assertEquals("15", intent.getStringExtra("idevento"));
        assertEquals(CHIAVE, intent.getStringExtra("chiave"));
        assertEquals("1", intent.getStringExtra("idutente"));
        assertEquals(15, ((AswEvent) intent.getSerializableExtra("aswevent")).getId());

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the edit screen is not started, and a connection error dialog is
        // shown instead.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.info_action_edit);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Messaggio(R.string.msg_connection_error), TestoDialogo());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
