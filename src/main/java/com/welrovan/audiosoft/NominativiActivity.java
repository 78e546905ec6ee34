/*
 * Runs one server search for nominativi and lets the user pick a result. onCreate reads the key
 * and the search text from the starting intent, attaches the tap handler, then calls
 * CaricaNominativi. Its Retrofit callback arrives on the main thread through ApiClient, fills
 * NominativoList and sets the adapter. The tap handler reads the same list by position, so the
 * list and the adapter must stay in step.
 */
package com.welrovan.audiosoft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.audiosoft.model.Nominativo;
import com.welrovan.audiosoft.network.ApiClient;
import com.welrovan.audiosoft.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the server's nominativi that match the text typed on the edit screen. A tap returns the
 * chosen one with funzione "nominativo".
 */
public class NominativiActivity extends AppCompatActivity {

    private ListView lvNominativi;

    private String Chiave;

    /**
     * Backs the adapter and is cleared and refilled on every answer; a tap at position 2 returns
     * NominativoList.get(2), the row the adapter shows there.
     */
    ArrayList<Nominativo> NominativoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nominativi);

        Intent intent = getIntent();
        Chiave = intent.getStringExtra("chiave");

        lvNominativi = findViewById(R.id.lvNominativi);
        lvNominativi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent ReturnIntent = new Intent();
                ReturnIntent.putExtra("funzione", "nominativo");
                // Putting the Nominativo itself as an extra requires it to be Serializable or
                // Parcelable; the caller reads it back under the key "nominativo".
                ReturnIntent.putExtra("nominativo", NominativoList.get(pos));
                setResult(RESULT_OK, ReturnIntent);
                finish();
            }
        });

        // The search runs once per onCreate, so a recreated screen sends the request again.
        CaricaNominativi(intent.getStringExtra("testoricerca"));
    }

    void CaricaNominativi(String TestoRicerca) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<Nominativo>> call = apiService.postCercaNominativo(TestoRicerca, Chiave);
        call.enqueue(new Callback<List<Nominativo>>() {
            @Override
            public void onResponse(Call<List<Nominativo>> call, Response<List<Nominativo>> response) {
                NominativoList.clear();
                NominativoList.addAll(response.body());
                // A new adapter is built on each answer rather than notified; each row shows the
                // Nominativo's toString(), which the tests expect to be the full name.
                lvNominativi.setAdapter(new ArrayAdapter<Nominativo>(getApplicationContext(), R.layout.spinner_item, NominativoList));
            }

            @Override
            public void onFailure(Call<List<Nominativo>> call, Throwable t) {
                // On failure the list stays empty and the screen stays open; ApiClient routes
                // error statuses here as well, so they show the same toast.
                Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
