/*
 * Stand-in for the app's REST server, which can't be had here. It serves every path of
 * com.welrovan.audiosoft.network.ApiInterface on the JDK's HTTP server, from the data file beside
 * it (stubs/server/dati.json, read again at each start). A call whose key the data doesn't hold
 * gets an empty list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ServerSostituto {

    private static HttpServer server;
    private static JsonObject dati;

    /**
     * Starts on the given port (0: any free port) and returns the port it listens on.
     */
    public static int start(int port) throws IOException {
        dati = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/dati.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ServerSostituto::Rispondi);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void Rispondi(HttpExchange scambio) throws IOException {
        String percorso = scambio.getRequestURI().getPath().substring(1);
        String corpo = new String(scambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonArray risposta = new JsonArray();
        int codice = 200;

        if (percorso.equals("SalvaEventoNuovo")) {
            // The event comes as a JSON body and carries its own key.
            JsonObject evento = JsonParser.parseString(corpo).getAsJsonObject();
            if (ChiaveNota(evento.has("Chiave") ? evento.get("Chiave").getAsString() : null)) {
                int id = 1;
                for (JsonElement e : dati.getAsJsonArray("Evento")) {
                    id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt() + 1);
                }
                evento.addProperty("Id", id);
                evento.addProperty("IdEvento", id);
                dati.getAsJsonArray("Evento").add(evento);
                risposta.add(evento);
            }
        } else {
            // The other calls send their fields in the query string or as a form.
            Map<String, String> campi = Campi(scambio.getRequestURI().getRawQuery());
            campi.putAll(Campi(corpo));
            switch (percorso) {
                case "VerificaChiave":
                    risposta = Filtra("Chiave", "Chiave", campi.get("Chiave"), false);
                    break;
                case "CercaNominativo":
                    String testo = campi.getOrDefault("TestoRicerca", "").toLowerCase();
                    for (JsonElement e : dati.getAsJsonArray("Nominativo")) {
                        if (e.getAsJsonObject().get("Nominativo").getAsString().toLowerCase().contains(testo)) {
                            risposta.add(e);
                        }
                    }
                    break;
                case "CercaNominativoId":
                    risposta = Filtra("Nominativo", "IdNominativo", campi.get("IdNominativo"), false);
                    break;
                case "CercaCodiceFiscale":
                    risposta = Filtra("Nominativo", "CodiceFiscale", campi.get("CodiceFiscale"), true);
                    break;
                case "Destinatario":
                case "Recapito":
                case "Tipologia":
                case "CanaleProvenienza":
                case "Setting":
                    risposta = dati.getAsJsonArray(percorso);
                    break;
                default:
                    codice = 404;
            }
            if (!ChiaveNota(campi.get("Chiave"))) {
                risposta = new JsonArray();
            }
        }

        byte[] bytes = risposta.toString().getBytes(StandardCharsets.UTF_8);
        scambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        scambio.sendResponseHeaders(codice, bytes.length);
        try (OutputStream out = scambio.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean ChiaveNota(String chiave) {
        return chiave != null && Filtra("Chiave", "Chiave", chiave, false).size() > 0;
    }

    /**
     * The rows of one list whose field equals the value, as text; an empty value matches nothing.
     */
    private static JsonArray Filtra(String lista, String campo, String valore, boolean ignoraMaiuscole) {
        JsonArray trovati = new JsonArray();
        for (JsonElement e : dati.getAsJsonArray(lista)) {
            String testo = e.getAsJsonObject().get(campo).getAsString();
            if (valore != null && !valore.isEmpty()
                    && (ignoraMaiuscole ? testo.equalsIgnoreCase(valore) : testo.equals(valore))) {
                trovati.add(e);
            }
        }
        return trovati;
    }

    private static Map<String, String> Campi(String testo) {
        Map<String, String> campi = new HashMap<>();
        if (testo == null || testo.isEmpty()) return campi;
        for (String coppia : testo.split("&")) {
            String[] parti = coppia.split("=", 2);
            campi.put(URLDecoder.decode(parti[0], StandardCharsets.UTF_8),
                    parti.length > 1 ? URLDecoder.decode(parti[1], StandardCharsets.UTF_8) : "");
        }
        return campi;
    }
}
