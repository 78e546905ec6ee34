/*
 * Drives every ApiInterface call synchronously with execute() against the server started by
 * AvviaServer. Each answer is checked for one known fact. The test then checks that an unknown key
 * gets empty lists rather than errors. tearDown stops ServerSostituto after each test even when an
 * assertion fails.
 */
package com.welrovan.audiosoft;

import static com.welrovan.audiosoft.Supporto.*;
import static org.junit.Assert.*;

import com.welrovan.audiosoft.model.Nominativo;
import com.welrovan.audiosoft.network.ApiClient;
import com.welrovan.audiosoft.network.ApiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ServerSostituto;

@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceTest {

    @After
    public void tearDown() {
        ServerSostituto.stop();
    }

    @Test
    public void ogniChiamataHaRisposta() throws Exception {
        AvviaServer();
        // The client is created after AvviaServer, so it is built for whatever BASE_URL holds at
        // that point.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        assertEquals("demo", api.postVerificaChiave(CHIAVE).execute().body().get(0).getDatabaseName());
        assertEquals("Anna Neri", api.getDestinatario(CHIAVE).execute().body().get(0).getDestinatario());
        assertEquals(2, api.getRecapito(CHIAVE).execute().body().size());
        assertEquals(2, api.getTipologia(CHIAVE).execute().body().size());
        assertEquals(2, api.getCanaleProvenienza(CHIAVE).execute().body().size());
        assertTrue(api.getSetting(CHIAVE).execute().body().get(0).getTestoSms().contains("#DATA"));
        List<Nominativo> trovati = api.postCercaNominativo("ROSSI", CHIAVE).execute().body();
        assertEquals("[Mario Rossi, Marco Rossini]", trovati.toString());
        assertEquals("Giulia Bianchi", api.postCercaNominativoId("102", CHIAVE).execute().body().get(0).getNominativo());
        assertEquals(103, (int) api.postCercaCodiceFiscale("rssmrc75b02l219y", CHIAVE).execute().body().get(0).getIdNominativo());
        // The expected ids 1 and then 2 depend on these two saves running in this order on a
        // server started fresh by this test.
        assertEquals(1, api.postSalvaEventoNuovo(Evento(-1)).execute().body().get(0).getId());
        assertEquals(2, api.postSalvaEventoNuovo(Evento(-1)).execute().body().get(0).getIdEvento());

        // An unknown key still gets a successful status with an empty list; an error status would
        // turn into an IOException through ApiClient's interceptor.
        assertTrue(api.getTipologia("SCONOSCIUTA").execute().body().isEmpty());
        assertTrue(api.postCercaNominativo("Rossi", "SCONOSCIUTA").execute().body().isEmpty());
    }
}
