/*
 * Shows one calendar event, read from the local SQLite table AswEvento, as read-only views, and
 * offers editing and deletion. The ids and key arrive as intent extras in onCreate. Each onResume
 * reloads the row into the shared aswEvent through CaricaEvento and then fills the views from it,
 * so the screen refreshes after returning from the edit screen. Editing hands the loaded event to
 * EventoEditActivity only when a network is connected. Deletion asks for confirmation and then
 * sets flags on the local row, and a short sound plays whenever loading fails.
 */
package com.welrovan.audiosoft;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.audiosoft.customcontrols.SweetAlert.SweetAlertDialog;
import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.model.Destinatario;
import com.welrovan.audiosoft.model.Filiale;
import com.welrovan.audiosoft.model.Recapito;
import com.welrovan.audiosoft.model.Stato;
import com.welrovan.audiosoft.model.Tipologia;
import com.welrovan.audiosoft.network.ApiClient;
import com.welrovan.audiosoft.network.ApiInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a single calendar event read from the local database.
 */
public class EventoViewActivity extends AppCompatActivity  {

	private Context mContext;
	private ActionBar actionBar;
	private Activity mActivity;
	/**
	 * Set on each onCreate from getApplication(); the cast requires the manifest's application
	 * class to be CalendarApplication, otherwise onCreate throws ClassCastException.
	 */
	private static CalendarApplication application;

	/**
	 * Filled from the "idevento", "chiave" and "idutente" extras and passed unchanged to the edit
	 * screen; IdEvento is the key looked up in AswEvento.
	 */
	private String IdEvento;
	private String Chiave;
	private String IdUtente;

	private DataBaseHelper DataBaseHelper;

	private DatePickerDialog mDatePickerDialog;
	private TimePickerDialog mStartTimePickerDialog;
	private TimePickerDialog mEndTimePickerDialog;
	public boolean mTimeSelectedWasStartTime;

	Button mStartDateButton;
	Button mStartTimeButton;
	Button mEndDateButton;
	Button mEndTimeButton;

	public Calendar DataInizio;
	public Calendar DataFine;

	private TextView etNote;
	private TextView etTelefono;
	private RadioButton rbDomicilio;
	private RadioButton rbFiliale;
	private RadioButton rbRecapito;

	private Spinner spDestinatario;
	private Spinner spFiliale;
	private Spinner spRecapito;
	private Spinner spStato;
	private Spinner spTipologia;

	ArrayList<Destinatario> DestinatarioList = new ArrayList<>();
	/**
	 * Default selections that the loaders keep when no loaded item matches; their ids (-1, or 0
	 * here) are not among the fixed states 1 to 3 built in CaricaStato.
	 */
	Destinatario DestinatarioSelected = new Destinatario(0,"0", "#777777");

	ArrayList<Filiale> FilialeList = new ArrayList<>();
	Filiale FilialeSelected = new Filiale(-1,"0");

	ArrayList<Recapito> RecapitoList = new ArrayList<>();
	Recapito RecapitoSelected = new Recapito(-1,"0");

	ArrayList<Tipologia> TipologiaList = new ArrayList<>();
	Tipologia TipologiaSelected = new Tipologia(-1,"0");

	ArrayList<Stato> StatoList = new ArrayList<>();
	Stato StatoSelected = new Stato(-1,"0");

	/**
	 * Created once in onCreate and overwritten in place by CaricaEvento; an id of 0 means the last
	 * load found nothing or failed.
	 */
	private AswEvent aswEvent;



	private LinearLayout lyEvento;
	private LinearLayout lyPersonale;
	private LinearLayout lyStato;
	private LinearLayout lyLuogo;
	private LinearLayout lyTipologia;
	private LinearLayout lyNote;
	private LinearLayout lyTelefono;

	private TextView etNominativo;
	private TextView etDataEvento;
	private CheckBox ckPersonale;
	private CheckBox ckGiornaliero;

	private TextView etTipologia;
	private TextView etLuogo;
	MediaPlayer mp;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evento_view);


		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.activity_evento_view_title);

		// Application context, used below to look up the dialog strings.
		mContext = getApplicationContext();
		application = (CalendarApplication) getApplication();


		Intent intent = getIntent();
		IdEvento = intent.getStringExtra("idevento");
		Chiave = intent.getStringExtra("chiave");
		IdUtente = intent.getStringExtra("idutente");



		aswEvent = new AswEvent();


		lyEvento = findViewById(R.id.lyEvento);
		lyPersonale= findViewById(R.id.lyPersonale);
		lyStato= findViewById(R.id.lyStato);
		lyLuogo= findViewById(R.id.lyLuogo);
		lyTipologia= findViewById(R.id.lyTipologia);
		lyNote = findViewById(R.id.lyNote);
		lyTelefono = findViewById(R.id.lyTelefono);

		etNominativo = findViewById(R.id.etNominativo);
		etDataEvento = findViewById(R.id.etDataEvento);
		ckPersonale = findViewById(R.id.ckPersonale);
		mStartDateButton = findViewById(R.id.start_date);
		mEndDateButton = findViewById(R.id.end_date);
		mStartTimeButton = findViewById(R.id.start_time);
		mEndTimeButton = findViewById(R.id.end_time);
		ckGiornaliero = findViewById(R.id.ckGiornaliero);
		etTipologia = findViewById(R.id.etTipologia);
		etLuogo = findViewById(R.id.etLuogo);
		etNote = findViewById(R.id.etNote);
		etTelefono = findViewById(R.id.etTelefono);

		spStato = findViewById(R.id.spStato);
		// The state spinner only displays the loaded state and cannot be changed here.
		spStato.setEnabled(false);

		// Opens the event location in a maps application
		etLuogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The location text is URL-encoded and used as a query on a geo URI centred at
				// 0,0, so the maps app searches for the address rather than using coordinates.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("geo:0,0?q=" + Uri.encode(etLuogo.getText().toString())));
				startActivity(intent);
			}
		});
		// Underlines the location text so it reads as a tappable link.
		etLuogo.setPaintFlags(etLuogo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


	}

	@Override
	public void onResume(){
		super.onResume();

		// Reloading on every resume, not only in onCreate, makes changes saved in the edit screen
		// appear when the user comes back.
		CaricaEvento(IdEvento);
		// Views are filled only after a successful load; if loading failed, CaricaEvento has
		// already shown a dialog that closes the activity.
		if (aswEvent.getId()!=0) {

			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// the stored colour must be in a format it accepts.
			lyEvento.setBackgroundColor(Color.parseColor(aswEvent.getColor()));
			etNominativo.setText(aswEvent.getNominativo());

			ckPersonale.setChecked(aswEvent.getPersonale());
			if (aswEvent.getPersonale())
			{
				lyPersonale.setVisibility(View.VISIBLE);

			}
			else
			{
				lyPersonale.setVisibility(View.GONE);

			}

			// Auto-unboxed in the if below, so a null value from the model would throw there.
			Boolean giornaliero = aswEvent.getGiornaliero();
			ckGiornaliero.setChecked(aswEvent.getGiornaliero());

			DataInizio = aswEvent.getDataInizioCal();
		 	DataFine = aswEvent.getDataFineCal();


			// These formats fill the editable-looking buttons, while the "Human" formats below
			// build the one-line summary; both use the device's default locale.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

			mStartDateButton.setText(dateFormat.format(DataInizio.getTime()));
			mStartTimeButton.setText(timeFormat.format(DataInizio.getTime()));
			mEndDateButton.setText(dateFormat.format(DataFine.getTime()));
			mEndTimeButton.setText(timeFormat.format(DataFine.getTime()));


			SimpleDateFormat dateFormatHuman = new SimpleDateFormat("EEE dd MMMM");
			SimpleDateFormat timeFormatHuman = new SimpleDateFormat("HH:mm");

			String dataInizioSt = dateFormatHuman.format(DataInizio.getTime());
			String oraInizioSt=timeFormatHuman.format(DataInizio.getTime());

			String dataFineSt=dateFormatHuman.format(DataFine.getTime());
			String oraFineSt=timeFormatHuman.format(DataFine.getTime());



			// The all-day comparison uses the formatted text, which has no year. One day shows a
			// single date, and several days show "start - end". Timed events show only the start
			// day, even when they end on a later day.
			if (giornaliero) {
				if (dataInizioSt.equals(dataFineSt)) {
					etDataEvento.setText(dataInizioSt);
				}else
					{
						etDataEvento.setText(dataInizioSt + " - " + dataFineSt);
					}

			}else
			{
				etDataEvento.setText(dataInizioSt + ", " + oraInizioSt + " - " + oraFineSt);
			}

			// Checked in order, so a later match overwrites an earlier one: when more than one id
			// is not -1, home address beats recapito and recapito beats filiale. If all three are
			// -1, the text keeps its previous content.
			if (aswEvent.getLuogoFiliale() != -1) {
				etLuogo.setText(aswEvent.getLuogoFilialeDescrizione());
			}
			if (aswEvent.getLuogoRecapito() != -1) {
				etLuogo.setText(aswEvent.getLuogoRecapitoDescrizione());
			}
			if (aswEvent.getLuogoDomicilio() != -1) {
				etLuogo.setText(aswEvent.getLuogoDomicilioIndirizzo());
			}

			if (aswEvent.getEventoTipologia()!=-1) {
				etTipologia.setText(aswEvent.getEventoTipologiaDescrizione());
			}
			etNote.setText(aswEvent.getNote());
			etTelefono.setText(aswEvent.getTelefono());

			// Must run after CaricaEvento, because it picks the spinner row by matching aswEvent's
			// state.
			CaricaStato();

			spStato.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> a, View v, int post, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		}


		// Personal events hide state, place, type and phone; other events show all four.
		if (aswEvent.getPersonale())
		{
			lyStato.setVisibility(View.GONE);
			lyLuogo.setVisibility(View.GONE);
			lyTipologia.setVisibility(View.GONE);
			lyTelefono.setVisibility(View.GONE);

		}
		else
		{
			lyStato.setVisibility(View.VISIBLE);
			lyLuogo.setVisibility(View.VISIBLE);
			lyTipologia.setVisibility(View.VISIBLE);
			lyTelefono.setVisibility(View.VISIBLE);

		}


		// Notes of a personal event are shown only to the user who created it
		if (aswEvent.getPersonale())
		{
			// IdUtente must be non-null for personal events, otherwise equals throws. It is
			// compared as text with the creator id, so the id 7 matches only the extra "7", not
			// "07".
			if (!IdUtente.equals(String.valueOf(aswEvent.getIdUtenteInserimento())))
			{
				lyNote.setVisibility(View.GONE);
			}
			else
			{
				lyNote.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			lyNote.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.event_info_title_bar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back, and the two menu actions lead to editing or to the delete confirmation;
		// unhandled items fall through to the default handling.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
		case android.R.id.home:
			apriMain();
			return true;
		case R.id.info_action_edit:
			ModificaEvento();
			return true;
		case R.id.info_action_delete:
			EliminaEventoRichiesta();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	public void apriMain() {
		// Calls the default back behaviour directly, which closes this screen as the Back key
		// would.
		super.onBackPressed();
	}

	/**
	 * Fetches the recipient list asynchronously with Retrofit using the key, and selects the
	 * recipient whose id equals the event's IdUtente. On failure only a short "connection error"
	 * toast is shown and the previous list is left unchanged.
	 */
	void CaricaDestinatario() {


		Call<List<Destinatario>> call = ApiClient.getClient().create(ApiInterface.class).getDestinatario(Chiave);

		call.enqueue(new Callback<List<Destinatario>>() {
			@Override
			public void onResponse(Call<List<Destinatario>> call, Response<List<Destinatario>> response) {
				// Cleared in the callback, not before the request, so the old list stays in place
				// until a response arrives.
				DestinatarioList.clear();
				for (Destinatario destinatario : response.body()) {
					DestinatarioList.add(destinatario);
					if (destinatario.getIdDestinatario().equals(aswEvent.getIdUtente())){
						DestinatarioSelected=destinatario;
					}
				}

				ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, DestinatarioList);
				spDestinatario.setAdapter(adapter);
				// DestinatarioSelected is either an element of the new list or the default object;
				// getPosition returns -1 when it is not in the adapter.
				int pos = adapter.getPosition(DestinatarioSelected);
				spDestinatario.setSelection(pos);



			}

			@Override
			public void onFailure(Call<List<Destinatario>> call, Throwable t) {
				Toast.makeText(getApplicationContext(), "Errore connessione", Toast.LENGTH_SHORT).show();
			}
		});
	}




	/**
	 * Builds the three fixed states (1 waiting, 2 done, 3 not done) and selects the one whose id
	 * equals the event's state. Because StatoSelected is taken from the same list, getPosition
	 * finds it even without a custom equals. An unknown state leaves StatoSelected at its earlier
	 * value.
	 */
	void CaricaStato() {

		// Cleared first, because this runs on every resume and would otherwise add the three
		// states again each time.
		StatoList.clear();

		StatoList.add(new Stato(1,"In attesa"));
		StatoList.add(new Stato(2,"Eseguito"));
		StatoList.add(new Stato(3,"Non eseguito"));

		for (Stato stato : StatoList) {
			if (stato.getIdStato()== aswEvent.getStato()){
				StatoSelected=stato;
			}
		}

		ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, StatoList);
		spStato.setAdapter(adapter);
		int pos = adapter.getPosition(StatoSelected);
		spStato.setSelection(pos);

	}



	/**
	 * Reads the row with a bound parameter and copies each column into aswEvent, mostly as strings
	 * parsed with Integer.parseInt. A null or non-numeric column, or a date in another format,
	 * throws and goes to the catch block. If several rows matched, the last one read would win. A
	 * missing row and an error both show a dialog whose OK button finishes the activity.
	 */
	private void CaricaEvento(String IdEvento) {
		// Resetting the id first lets onResume tell a failed or empty load from a successful one,
		// even though the object still holds the previous event's other fields.
		aswEvent.setId(0);
		Cursor cursor = null;
		boolean trovato=false;
		try {
			DataBaseHelper = new DataBaseHelper(this);
			SQLiteDatabase db = DataBaseHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM AswEvento WHERE IdEvento = ?", new String[] {String.valueOf(IdEvento)});
			// Stored dates must look like "2020-01-31T09:30:00"; they are parsed in the device's
			// default time zone.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");



			while (cursor.moveToNext()) {
				trovato=true;
				aswEvent.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IdEvento"))));
				aswEvent.setIdEvento(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IdEvento"))));
				aswEvent.setIdUtente(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IdUtente"))));
				aswEvent.setColor(cursor.getString(cursor.getColumnIndex("Colore")));
				aswEvent.setIdNominativo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IdNominativo"))));
				aswEvent.setNominativo(cursor.getString(cursor.getColumnIndex("Nominativo")));

				// Flag columns are stored as integers, and any value above 0 counts as true.
				aswEvent.setCodiceFiscaleEsistente(cursor.getInt(cursor.getColumnIndex("CodiceFiscaleEsistente"))>0);
				aswEvent.setCodiceFiscale(cursor.getString(cursor.getColumnIndex("CodiceFiscale")));

				aswEvent.setPersonale(cursor.getInt(cursor.getColumnIndex("Personale"))>0);

				Calendar DataInizioCal = Calendar.getInstance();
				DataInizioCal.setTime(format.parse(cursor.getString(cursor.getColumnIndex("DataInizio"))));
				// The date is kept both as a Calendar for display and as the raw string.
				aswEvent.setDataInizioCal(DataInizioCal);
				aswEvent.setDataInizio(cursor.getString(cursor.getColumnIndex("DataInizio")));

				Calendar DataFineCal = Calendar.getInstance();
				DataFineCal.setTime(format.parse(cursor.getString(cursor.getColumnIndex("DataFine"))));
				aswEvent.setDataFineCal(DataFineCal);
				aswEvent.setDataFine(cursor.getString(cursor.getColumnIndex("DataFine")));

				if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("Giornaliero")))==0)
				{
					aswEvent.setGiornaliero(false);
				}
				else
				{
					aswEvent.setGiornaliero(true);
				}
				aswEvent.setGiornaliero(cursor.getInt(cursor.getColumnIndex("Giornaliero"))>0);



				aswEvent.setEventoTipologia(Integer.parseInt(cursor.getString(cursor.getColumnIndex("EventoTipologia"))));
				aswEvent.setEventoTipologiaDescrizione(cursor.getString(cursor.getColumnIndex("EventoTipologiaDescrizione")));

				aswEvent.setIdCanaleProvenienza(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IdCanaleProvenienza"))));


				// A value of -1 in each place column means "not this kind of place"; onResume
				// relies on that sentinel.
				aswEvent.setLuogoFiliale(Integer.parseInt(cursor.getString(cursor.getColumnIndex("LuogoFiliale"))));
				aswEvent.setLuogoFilialeDescrizione(cursor.getString(cursor.getColumnIndex("LuogoFilialeDescrizione")));
				aswEvent.setLuogoRecapito(Integer.parseInt(cursor.getString(cursor.getColumnIndex("LuogoRecapito"))));
				aswEvent.setLuogoRecapitoDescrizione(cursor.getString(cursor.getColumnIndex("LuogoRecapitoDescrizione")));
				aswEvent.setLuogoDomicilio(Integer.parseInt(cursor.getString(cursor.getColumnIndex("LuogoDomicilio"))));
				aswEvent.setLuogoDomicilioIndirizzo(cursor.getString(cursor.getColumnIndex("LuogoDomicilioIndirizzo")));
				aswEvent.setStato(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Stato"))));




				aswEvent.setInvioSms(cursor.getInt(cursor.getColumnIndex("InvioSms"))>0);
				aswEvent.setTestoSms(cursor.getString(cursor.getColumnIndex("TestoSms")));
				aswEvent.setCellulareSms(cursor.getString(cursor.getColumnIndex("CellulareSms")));
				aswEvent.setInvioNotifica(cursor.getInt(cursor.getColumnIndex("InvioNotifica"))>0);
				aswEvent.setNote(cursor.getString(cursor.getColumnIndex("Note")));
				aswEvent.setTelefono(cursor.getString(cursor.getColumnIndex("Telefono")));

				aswEvent.setEliminato(cursor.getInt(cursor.getColumnIndex("Eliminato"))>0);
				aswEvent.setIdUtenteInserimento(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IdUtenteInserimento"))));

			}
			// Closed on the success path here and in the catch block below, so the database is
			// released both ways.
			cursor.close();
			DataBaseHelper.close();

			// No matching row plays the error sound and shows the "event not found" dialog.
			if(!trovato) {
				PlayMusicKo();
				new SweetAlertDialog(EventoViewActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText(mContext.getString(R.string.msg_title_warning))
						.setContentText(mContext.getString(R.string.msg_eventnotfound))
						.setConfirmText("OK")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								finish();
								}
							})
						.show();
			}


		} catch (Exception e) {
			e.printStackTrace();
			// The cursor can still be null if opening the database or running the query threw.
			if (cursor != null) cursor.close();
			DataBaseHelper.close();
			// Keeps the id at 0 even if some fields were already copied, so onResume skips filling
			// the views.
			aswEvent.setId(0);
			PlayMusicKo();
			new SweetAlertDialog(EventoViewActivity.this, SweetAlertDialog.ERROR_TYPE)
					.setTitleText(mContext.getString(R.string.msg_title_warning))
					.setContentText(mContext.getString(R.string.msg_generic))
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

	/**
	 * Releases any player still held before creating a new one, so at most one MediaPlayer is kept
	 * in mp; it plays the ok clip.
	 */
	public void PlayMusicOk(){
		if(mp != null){
			mp.reset();
			mp.release();
			mp = null;
		}
		mp = MediaPlayer.create(this, R.raw.ok);
		mp.start();
	}

	/**
	 * Same as PlayMusicOk but plays the ko clip, used by both error paths of CaricaEvento.
	 */
	public void PlayMusicKo(){
		if(mp != null){
			mp.reset();
			mp.release();
			mp = null;
		}
		mp = MediaPlayer.create(this, R.raw.ko);
		mp.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the last player when the activity is destroyed, so the native media resources
		// are not kept after the screen closes.
		if(mp != null){
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}


	/**
	 * Asks for confirmation first, and only OK runs EliminaEvento on the UI thread. Both the
	 * success and the failure dialogs finish the activity on OK. NO just dismisses the prompt and
	 * leaves the event shown.
	 */
	public void EliminaEventoRichiesta(){
		new SweetAlertDialog(EventoViewActivity.this, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText(mContext.getString(R.string.msg_title_warning))
				.setContentText(mContext.getString(R.string.msg_eventdeletedstatus))
				.showCancelButton(true)
				.setCancelText("NO")
				.setConfirmText("OK")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						if (EliminaEvento())
						{
							new SweetAlertDialog(EventoViewActivity.this, SweetAlertDialog.SUCCESS_TYPE)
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
						}
						else{
							new SweetAlertDialog(EventoViewActivity.this, SweetAlertDialog.WARNING_TYPE)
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
	}




	public void ModificaEvento() {

		// Editing is only offered while a network is connected; otherwise a warning dialog is
		// shown and nothing else happens.
		if (isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.putExtra("idevento", IdEvento);
			intent.putExtra("chiave", Chiave);
			intent.putExtra("idutente", IdUtente);
			// The putExtra overload that takes an object needs AswEvent to be Serializable or
			// Parcelable. The edit screen receives the event as it was when this screen last
			// loaded it.
			intent.putExtra("aswevent",aswEvent);
			intent.setClass(this, EventoEditActivity.class);
			startActivity(intent);
		}
		else
		{

				new SweetAlertDialog(EventoViewActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(mContext.getString(R.string.msg_title_warning))
						.setContentText(mContext.getString(R.string.msg_connection_error))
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

	// Marks the event as deleted and modified in the local database
	private Boolean EliminaEvento() {
		// The row is updated only if EventoEsistente reports it present. It is not removed:
		// Eliminato and Modificato are set on it, with the WHERE clause built from the numeric id,
		// for example "IdEvento=42". A missing row or a thrown exception makes the method return
		// false.
		DataBaseHelper = new DataBaseHelper(this);
		SQLiteDatabase db = DataBaseHelper.getReadableDatabase();
		boolean risultato = DataBaseHelper.EventoEsistente(String.valueOf(aswEvent.getId()));
		boolean eliminato = false;
		if (risultato) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("Eliminato", "1");
				cv.put("Modificato",true);
				db.update("AswEvento", cv, "IdEvento" + "=" + String.valueOf(aswEvent.getId()), null);
				// Copies the selected spinner state into the in-memory event after the update
				// succeeded.
				aswEvent.setStato(StatoSelected.getIdStato());
				eliminato = true;
			}
			catch (Exception ex) {
			}
		}
		// Closed on every path, including the missing-row case and a swallowed exception.
		DataBaseHelper.close();
		return eliminato;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both checks are needed
		// before reporting a connection.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}




}
