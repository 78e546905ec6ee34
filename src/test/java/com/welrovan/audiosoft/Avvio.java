/*
 * Prints what EventoViewActivity shows for one event and asserts nothing, so it fails only on an
 * exception. The order of the steps matters: BASE_URL is set before any screen builds the Retrofit
 * client. The session values go into CalendarApplication before the screen is created. The event
 * is written to the local database before the screen looks it up by its idevento extra.
 */
package com.welrovan.audiosoft;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerSostituto;

/**
 * The start example (mvn -q test -Dtest=Avvio): Robolectric hosts the app. It does the host's
 * part only: the server stand-in, a signed-in user, one event stored as a sync would, then the
 * view screen started from its intent, and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {

    @Test
    public void avvia() throws Exception {
        // start(0) returns the port the server listens on; it becomes part of BASE_URL, so the
        // next getClient() builds a client for it.
        ApiClient.BASE_URL = "http://localhost:" + ServerSostituto.start(0) + "/";

        CalendarApplication application = (CalendarApplication) RuntimeEnvironment.getApplication();
        application.setUtenteLoggato(true);
        application.setChiave("DEMO-0001");
        application.setIdUtente("1");
        application.setTipologia("1");
        application.setFilialiIn("1");

        AswEvent evento = new AswEvent();
        evento.setId(1);
        evento.setIdEvento(1);
        evento.setIdUtente(1);
        evento.setColor("#81C784");
        evento.setIdNominativo(101);
        evento.setNominativo("Mario Rossi");
        evento.setDataInizio("2026-12-18T09:30:00.000Z");
        evento.setDataFine("2026-12-18T10:30:00.000Z");
        evento.setEventoTipologia(1);
        evento.setEventoTipologiaDescrizione("Prova udito");
        evento.setLuogoFiliale(-1);
        evento.setLuogoRecapito(1);
        evento.setLuogoRecapitoDescrizione("Studio Via Dante 3, Milano");
        evento.setLuogoDomicilio(-1);
        evento.setStato(1);
        evento.setIdUtenteInserimento(1);
        DataBaseHelper db = new DataBaseHelper(application);
        // The second argument false stores the event the way a sync would, leaving Modificato at
        // 0, as DataBaseHelperTest checks.
        db.SalvaEvento(evento, false);
        db.close();

        Intent intent = new Intent(application, EventoViewActivity.class);
        intent.putExtra("idevento", "1");
        intent.putExtra("chiave", "DEMO-0001");
        intent.putExtra("idutente", "1");
        // setup() runs create, start and resume, so the views are filled when they are read below;
        // the idevento extra is the IdEvento set above, passed as text.
        EventoViewActivity activity = Robolectric.buildActivity(EventoViewActivity.class, intent).setup().get();

        System.out.println("Nominativo: " + ((TextView) activity.findViewById(R.id.etNominativo)).getText());
        System.out.println("Data:       " + ((TextView) activity.findViewById(R.id.etDataEvento)).getText());
        System.out.println("Luogo:      " + ((TextView) activity.findViewById(R.id.etLuogo)).getText());
        System.out.println("Stato:      " + ((Spinner) activity.findViewById(R.id.spStato)).getSelectedItem());
        ServerSostituto.stop();
    }
}
