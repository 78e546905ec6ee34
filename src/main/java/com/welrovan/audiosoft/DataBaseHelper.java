/*
 * Keeps the app's calendar data in a local SQLite database run through SQLiteOpenHelper. onCreate
 * builds the full schema and seeds the single Setting row, and onUpgrade brings older schemas
 * forward step by step. Sync code reads and writes the two timestamps in Setting, checks whether
 * an event, user, branch or link id is already stored, and saves events by inserting or updating
 * them. The list methods build SQL text from the caller's ids and authorization level, then map
 * each cursor row into Utente, Filiale or AswEvent objects. Every query method gets its own
 * connection from getReadableDatabase, so none of them needs openDataBase to run first.
 */
package com.welrovan.audiosoft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.model.Filiale;
import com.welrovan.audiosoft.model.Utente;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Local SQLite store with six tables: events (AswEvento), users, branches, user-branch links,
 * devices, and a one-row Setting table that holds the two sync timestamps.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String KEY_ID = "_id";

    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/ascalendar/databases/";
    private static String DB_NAME = "ascalendar.db";

    /**
     * Raising this number makes the helper call onUpgrade with the stored version on existing
     * installs. Fresh installs run only onCreate, so onCreate must always produce the same schema
     * that the upgrade steps end at.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Set only by openDataBase. Until that method runs it stays null, so getdatabase returns null
     * and close skips it.
     */
    private SQLiteDatabase myDataBase;

    public  Context myContext;

    /**
     * Passing the name and version only sets up the helper. The file is opened, created or
     * upgraded on the first getReadableDatabase or getWritableDatabase call.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    /**
     * Returns the connection opened by openDataBase, or null if that method has not run. It is a
     * different object from the one getReadableDatabase returns.
     */
    public SQLiteDatabase getdatabase() {
        return myDataBase;
    }


    /**
     * Open the database, so we can query it
     * @throws android.database.SQLException  if the database could not be opened
     */
    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Opens read-write because OPEN_READONLY is not among the flags. CREATE_IF_NECESSARY is
        // also absent, so the file must already exist at DB_PATH + DB_NAME or an SQLiteException
        // is thrown.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }


    /**
     * Closes the separately opened connection first, then lets the superclass close the one it
     * manages; either one may never have been opened.
     */
    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }


    /**
     * Runs once, when no database file exists. SQLite gives declared types such as bit(1) and
     * DATETIME numeric affinity, so booleans written through ContentValues are stored as 1 or 0
     * and date text stays text. The reading code treats bit columns as 0 or non-zero.
     */
    @Override
    public void onCreate(SQLiteDatabase myDB) {

        String sql = "";

        sql = sql + "CREATE TABLE AswEvento (";
        sql = sql + " IdEvento INTEGER,";
        sql = sql + " IdUtente INTEGER,";
        sql = sql + " Colore TEXT,";
        sql = sql + " IdNominativo INTEGER,";
        sql = sql + " Nominativo TEXT,";
        sql = sql + " CodiceFiscaleEsistente bit(1),";
        sql = sql + " CodiceFiscale TEXT,";
        sql = sql + " Personale bit(1),";
        sql = sql + " Pianificazione bit(1) DEFAULT 0,";
        sql = sql + " DataInizio DATETIME,";
        sql = sql + " DataFine DATETIME,";
        sql = sql + " Giornaliero bit(1),";
        sql = sql + " EventoTipologia INTEGER,";
        sql = sql + " EventoTipologiaDescrizione TEXT,";
        sql = sql + " LuogoFiliale INTEGER,";
        sql = sql + " LuogoFilialeDescrizione TEXT,";
        sql = sql + " LuogoRecapito INTEGER,";
        sql = sql + " LuogoRecapitoDescrizione TEXT,";
        sql = sql + " LuogoDomicilio INTEGER,";
        sql = sql + " LuogoDomicilioIndirizzo TEXT,";
        sql = sql + " Stato INTEGER,";
        sql = sql + " InvioSms bit(1),";
        sql = sql + " CellulareSms TEXT,";
        sql = sql + " TestoSms TEXT,";
        sql = sql + " InvioNotifica bit(1),";
        sql = sql + " Note TEXT,";
        sql = sql + " Telefono TEXT,";
        sql = sql + " Eliminato bit(1),";
        sql = sql + " DataInserimento DATETIME,";
        sql = sql + " IdUtenteInserimento INTEGER,";
        sql = sql + " IdCanaleProvenienza INTEGER DEFAULT 0,";
        sql = sql + " DataModifica DATETIME,";
        sql = sql + " Modificato bit(1)";
        sql = sql + ")";

        myDB.execSQL(sql);

        sql = "";

        sql = sql + "CREATE TABLE Setting (";
        sql = sql + " DataSincronizzazione DATETIME,";
        sql = sql + " DataSincronizzazioneDevice DATETIME";
        sql = sql + ")";

        myDB.execSQL(sql);

        // Seeds the one Setting row that the getters and setters below read and rewrite. The
        // setters run UPDATE with no WHERE, so without this row they would change nothing.
        sql = "INSERT or replace INTO Setting (DataSincronizzazione, DataSincronizzazioneDevice) VALUES(" +
                "'2000-01-01 00:00:00', '2000-01-01 00:00:00')" ;

        myDB.execSQL(sql);

        sql = "";

        sql = sql + "CREATE TABLE AswUtente (";
        sql = sql + " IdUtente INTEGER,";
        sql = sql + " Utente TEXT,";
        sql = sql + " AgendaRuolo INTEGER,";
        sql = sql + " Colore TEXT,";
        sql = sql + " Sospeso bit(1),";
        sql = sql + " Selezionato bit(1)";
        sql = sql + ")";

        myDB.execSQL(sql);

        sql = "";

        sql = sql + "CREATE TABLE AswFiliale (";
        sql = sql + " IdFiliale INTEGER,";
        sql = sql + " Filiale TEXT,";
        sql = sql + " Colore TEXT,";
        sql = sql + " Selezionato bit(1)";
        sql = sql + ")";

        myDB.execSQL(sql);

        sql = "";

        sql = sql + "CREATE TABLE AswUtenteFiliale (";
        sql = sql + " IdUtenteFiliale INTEGER,";
        sql = sql + " IdUtente INTEGER,";
        sql = sql + " IdFiliale INTEGER";
        sql = sql + ")";

        myDB.execSQL(sql);

        sql = "";

        sql = sql + "CREATE TABLE Device (";
        sql = sql + " DeviceId TEXT,";
        sql = sql + " Name TEXT,";
        sql = sql + " Alive TEXT";
        sql = sql + ")";

        myDB.execSQL(sql);

    }


    /**
     * The steps add up and run in order: an install at version 1 runs all three blocks, while one
     * at version 3 runs only the last. The ALTER statements are not guarded, so a block must never
     * run against a table that already has its column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase myDB, int oldVersion,
                          int newVersion) {

        if(oldVersion < 2){

            String sql = "";

            sql = sql + "CREATE TABLE AswUtenteFiliale (";
            sql = sql + " IdUtenteFiliale INTEGER,";
            sql = sql + " IdUtente INTEGER,";
            sql = sql + " IdFiliale INTEGER";
            sql = sql + ")";

            myDB.execSQL(sql);

            sql = "";

            sql = sql + "ALTER TABLE AswUtente ADD";
            sql = sql + " AgendaRuolo INTEGER";

            myDB.execSQL(sql);
        }
        if(oldVersion < 3){

            String sql = "";

            sql = sql + "ALTER TABLE AswEvento ADD";
            sql = sql + " Telefono TEXT";

            myDB.execSQL(sql);

            sql = "";

            // Puts the event sync timestamp back to the same initial value that onCreate seeds.
            sql = sql + "UPDATE Setting SET" +
                    " DataSincronizzazione = '2000-01-01 00:00:00'";

            myDB.execSQL(sql);
        }

        // The defaults fill the new columns in rows that already exist: empty text for the two SMS
        // columns and 0 for IdCanaleProvenienza, which matches the default onCreate declares for
        // that column.
        if (oldVersion < 4) {
            myDB.execSQL("ALTER TABLE AswEvento ADD COLUMN CellulareSms TEXT DEFAULT ''");
            myDB.execSQL("ALTER TABLE AswEvento ADD COLUMN TestoSms TEXT DEFAULT ''");
            myDB.execSQL("ALTER TABLE AswEvento ADD COLUMN IdCanaleProvenienza INTEGER DEFAULT 0");
        }
    }

    //================================================================================

    public List<String> getDevice() {

        // Returns device names only, sorted by Name; an empty Device table gives an empty list.
        // Cursor column 1 is Name because the SELECT lists DeviceId first.
        ArrayList<String> arrayList = new ArrayList<String>();

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        String sSql = "SELECT DeviceId, Name FROM Device ORDER BY Name";

        Cursor cursor = myDatabase.rawQuery(sSql, null);

        if (cursor.moveToFirst()) {
            do {
                arrayList.add(cursor.getString(1)); // Name
            } while (cursor.moveToNext());

        }
        cursor.close();

        return arrayList;
    }

    /**
     * Stores the flag as the text true or false, not as 0/1. Only a status equal to "1" after
     * trimming, such as " 1 ", gives true; "0", "yes" or any other value gives false. A device id
     * with no row updates nothing and raises no error, and a null status throws
     * NullPointerException.
     */
    public void aggiornaStatoAlive(String testoDeviceID, String testoStato) {

        boolean statoAlive;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        ContentValues myValues = new ContentValues();
        String strWhere = "DeviceId=?";
        String[] whereArgs = {testoDeviceID};

        if (testoStato.trim().equals("1")) {
            statoAlive = true;
        } else {
            statoAlive = false;
        }

        myValues.put("Alive", statoAlive ? "true" : "false");

        myDatabase.update("Device", myValues, strWhere, whereArgs);
    }

    /**
     * Returns the DataSincronizzazione text from Setting, or an empty string when the table has no
     * row. The loop keeps the value of the last row read.
     */
    public String getDataSincronizzazione() {

        String testoData = "";

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        String sSql = "SELECT * FROM Setting";

        Cursor cursor = myDatabase.rawQuery(sSql, null);

        if (cursor.moveToFirst()) {
            do {
                testoData = cursor.getString(cursor.getColumnIndex("DataSincronizzazione"));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return testoData;
    }

    /**
     * Reads DataSincronizzazioneDevice the same way and returns empty text when Setting has no
     * row.
     */
    public String getDataSincronizzazioneDevice() {

        String testoData = "";

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        String sSql = "SELECT * FROM Setting";

        Cursor cursor = myDatabase.rawQuery(sSql, null);

        if (cursor.moveToFirst()) {
            do {
                testoData = cursor.getString(cursor.getColumnIndex("DataSincronizzazioneDevice"));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return testoData;
    }

    /**
     * Writes the value into every Setting row, because the UPDATE has no WHERE. The value is bound
     * as a parameter, so it is stored exactly as given in whatever format the caller uses.
     */
    public void setDataSincronizzazione(String testoData){

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        String sSql = "UPDATE Setting SET DataSincronizzazione = ?";

        myDatabase.execSQL(sSql, new Object[]{testoData});

    }

    /**
     * Same single-column update as setDataSincronizzazione, applied to the device timestamp.
     */
    public void setDataSincronizzazioneDevice(String testoData){

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        String sSql = "UPDATE Setting SET DataSincronizzazioneDevice = ?";

        myDatabase.execSQL(sSql, new Object[]{testoData});

    }

    /**
     * Returns true when at least one AswEvento row has this IdEvento; the loop only sets the flag,
     * so duplicate rows still give true. The id text goes straight into the SQL, so it must be a
     * numeric literal. An empty string makes rawQuery throw to the caller.
     */
    public Boolean EventoEsistente(String testoIdEvento){

        String testoSql = "";

        boolean bolEsiste = false;

        Cursor cursor = null;

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        testoSql = "SELECT * FROM AswEvento WHERE IdEvento = " + testoIdEvento;

        cursor = myDatabase.rawQuery(testoSql, null);

        if (cursor.moveToFirst()) {
            do {
                bolEsiste = true;
            } while (cursor.moveToNext());
        }

        cursor.close();

        return bolEsiste;
    }

    /**
     * Same existence test as EventoEsistente, run against AswUtente.IdUtente; the id text must
     * likewise be a numeric literal.
     */
    public Boolean UtenteEsistente(String testoIdUtente){

        String testoSql = "";

        boolean bolEsiste = false;

        Cursor cursor = null;

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        testoSql = "SELECT * FROM AswUtente WHERE IdUtente = " + testoIdUtente;

        cursor = myDatabase.rawQuery(testoSql, null);

        if (cursor.moveToFirst()) {
            do {
                bolEsiste = true;
            } while (cursor.moveToNext());
        }

        cursor.close();

        return bolEsiste;
    }

    /**
     * Same existence test, run against AswFiliale.IdFiliale.
     */
    public Boolean FilialeEsistente(String testoIdFiliale){

        String testoSql = "";

        boolean bolEsiste = false;

        Cursor cursor = null;

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        testoSql = "SELECT * FROM AswFiliale WHERE IdFiliale = " + testoIdFiliale;

        cursor = myDatabase.rawQuery(testoSql, null);

        if (cursor.moveToFirst()) {
            do {
                bolEsiste = true;
            } while (cursor.moveToNext());
        }

        cursor.close();

        return bolEsiste;
    }

    /**
     * Same existence test, run against the link id AswUtenteFiliale.IdUtenteFiliale rather than
     * the user or branch id.
     */
    public Boolean UtenteFilialeEsistente(String testoIdUtenteFiliale){

        String testoSql = "";

        boolean bolEsiste = false;

        Cursor cursor = null;

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        testoSql = "SELECT * FROM AswUtenteFiliale WHERE IdUtenteFiliale = " + testoIdUtenteFiliale;

        cursor = myDatabase.rawQuery(testoSql, null);

        if (cursor.moveToFirst()) {
            do {
                bolEsiste = true;
            } while (cursor.moveToNext());
        }

        cursor.close();

        return bolEsiste;
    }

    /**
     * Chooses the query from getAutorizzazioniCalendar. Level 1 lists every user who is not
     * suspended and has AgendaRuolo 1. Level 2 lists such users linked to a branch in
     * autorizzazioneFiliali, plus the user with id -1. Level 4 asks only for the row with id -100,
     * and any other level lists only the caller's own row. Any exception is printed and the list
     * built so far is returned, so the result may be empty or partial.
     */
    public ArrayList<Utente> getUtenti(Utente aswUtente, String autorizzazioneFiliali) {

        ArrayList<Utente> arrayList = new ArrayList<Utente>();
        Utente utente;
        String sSql = "";
        String testoTmp = "";

        try {
            //================================================================================

            int auth = aswUtente.getAutorizzazioniCalendar();

            switch (auth) {
                case 1:
                    sSql = "SELECT IdUtente, Utente, Colore, Selezionato" +
                            " FROM AswUtente" +
                            " WHERE (Sospeso = 0) AND (AgendaRuolo = 1)" +
                            " ORDER BY Utente";
                    break;
                case 2:
                    // autorizzazioneFiliali is pasted inside IN (...), so it must be a
                    // comma-separated id list such as "3,7". The join gives one row per link and
                    // GROUP BY merges them, so a user linked to branches 3 and 7 appears once. The
                    // -1 user passes the OR even without a link and whatever its Sospeso or
                    // AgendaRuolo.
                    sSql = "SELECT AswUtente.IdUtente, AswUtente.Utente, AswUtente.Colore, AswUtente.Selezionato" +
                            " FROM AswUtente LEFT OUTER JOIN AswUtenteFiliale ON AswUtente.IdUtente = AswUtenteFiliale.IdUtente" +
                            " WHERE (AswUtenteFiliale.IdFiliale IN (" + autorizzazioneFiliali + ") AND Sospeso = 0 AND AgendaRuolo = 1) OR (AswUtente.IdUtente = -1)" +
                            " GROUP BY AswUtente.IdUtente, AswUtente.Utente, AswUtente.Colore, AswUtente.Selezionato" +
                            " ORDER BY AswUtente.Utente";

                    break;
                case 4:
                    sSql = "SELECT IdUtente, Utente, Colore, Selezionato" +
                            " FROM AswUtente" +
                            " WHERE IdUtente = -100";

                    break;
                default:
                    // Any other authorization only sees the user itself
                    sSql = "SELECT IdUtente, Utente, Colore, Selezionato" +
                            " FROM AswUtente" +
                            " WHERE IdUtente = " + String.valueOf(aswUtente.getIdUtente());
                    break;
            }

            //================================================================================

            SQLiteDatabase myDatabase = this.getReadableDatabase();

            // The empty argument array fits a query with no ? placeholders; every value is already
            // written into the text.
            Cursor aswUtenteCursor = myDatabase.rawQuery(sSql, new String[]{});

            while (aswUtenteCursor.moveToNext()) {

                utente = new Utente();

                //--------------------------------------------------------------------------------

                testoTmp = aswUtenteCursor.getString(aswUtenteCursor.getColumnIndex("IdUtente"));
                // IdUtente is read as text and parsed. A NULL would throw here and end the loop
                // through the catch below.
                utente.setIdUtente(Integer.parseInt(testoTmp));

                testoTmp = aswUtenteCursor.getString(aswUtenteCursor.getColumnIndex("Utente"));
                utente.setUtente(testoTmp);

                testoTmp = aswUtenteCursor.getString(aswUtenteCursor.getColumnIndex("Colore"));
                utente.setColore(testoTmp);

                // Only the text "0" means not selected; any other value, such as "1", counts as
                // selected. A NULL Selezionato throws on equals and ends the loop.
                testoTmp = aswUtenteCursor.getString(aswUtenteCursor.getColumnIndex("Selezionato"));
                if (testoTmp.equals("0")) {
                    utente.setSelezionato(false);
                } else {
                    utente.setSelezionato(true);
                }

                //--------------------------------------------------------------------------------

                arrayList.add(utente);
            }
            aswUtenteCursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return arrayList;
    }

    /**
     * When autorizzazioneSorgente is 3, the result is only idUtente's own row, with no suspension
     * or AgendaRuolo check. Otherwise it returns active users with AgendaRuolo 1 linked to
     * idFiliale, plus the -1 user. A null autorizzazioneSorgente throws on unboxing inside the try
     * and yields an empty list. A null idFiliale is written as null in the SQL and matches no
     * link.
     */
    public ArrayList<Utente> getUtentiFiliale(Integer idFiliale, Integer idUtente, Integer autorizzazioneSorgente) {

        //================================================================================

        ArrayList<Utente> arrayList = new ArrayList<Utente>();

        String testo = "";

        Utente utente;

        String sSql = "";

        try {

            if (autorizzazioneSorgente == 3) {
                sSql = "SELECT AswUtente.IdUtente, AswUtente.Utente, AswUtente.Colore FROM AswUtente WHERE (AswUtente.IdUtente = " + idUtente + ")";
            } else {
                // UNION drops duplicate rows, so a user linked twice to the same branch appears
                // once. The final ORDER BY sorts the combined result by name.
                sSql = "SELECT AswUtente.IdUtente AS IdUtente, AswUtente.Utente AS Utente, AswUtente.Colore as Colore" +
                        " FROM AswUtenteFiliale INNER JOIN AswUtente ON AswUtenteFiliale.IdUtente = AswUtente.IdUtente" +
                        " WHERE ((AswUtenteFiliale.IdFiliale = " + idFiliale + ") AND (AswUtente.Sospeso = 0) AND (AswUtente.AgendaRuolo = 1))" +
                        " UNION" +
                        " SELECT AswUtente.IdUtente AS IdUtente, AswUtente.Utente AS Utente, AswUtente.Colore as Colore" +
                        " FROM AswUtente" +
                        " WHERE (AswUtente.IdUtente = - 1)" +
                        " ORDER BY AswUtente.Utente";
            }

            //================================================================================

            SQLiteDatabase myDatabase = this.getReadableDatabase();

            Cursor cursor = myDatabase.rawQuery(sSql, new String[]{});

            while (cursor.moveToNext()) {

                utente = new Utente();

                testo = cursor.getString(cursor.getColumnIndex("IdUtente"));
                utente.setIdUtente(Integer.parseInt(testo));

                testo = cursor.getString(cursor.getColumnIndex("Utente"));
                utente.setUtente(testo);

                testo = cursor.getString(cursor.getColumnIndex("Colore"));
                utente.setColore(testo);

                //--------------------------------------------------------------------------------

                arrayList.add(utente);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return arrayList;
    }

    /**
     * Lists the branches linked to the user plus the branch with id -1, sorted by name, with
     * colour and selection flag. There is no GROUP BY, so each matching link row adds its own
     * entry. Errors are printed and the partial list is returned.
     */
    public ArrayList<Filiale> getFiliali(Utente aswUtente) {

        ArrayList<Filiale> arrayList = new ArrayList<Filiale>();
        Filiale filiale;


        String testoSql = "";
        String testoTmp = "";

        try {
            testoSql = "SELECT AswFiliale.IdFiliale, AswFiliale.Filiale, AswFiliale.Colore, AswFiliale.Selezionato" +
                    " FROM AswFiliale LEFT OUTER JOIN AswUtenteFiliale ON AswFiliale.IdFiliale = AswUtenteFiliale.IdFiliale" +
                    " WHERE (AswUtenteFiliale.IdUtente = " + String.valueOf(aswUtente.getIdUtente()) +
                    ") OR (AswFiliale.IdFiliale = - 1)" +
                    " ORDER BY AswFiliale.Filiale";

            SQLiteDatabase myDatabase = this.getReadableDatabase();

            Cursor cursor = myDatabase.rawQuery(testoSql, new String[]{});

            while (cursor.moveToNext()) {

                filiale = new Filiale();

                testoTmp = cursor.getString(cursor.getColumnIndex("IdFiliale"));
                filiale.setIdFiliale(Integer.parseInt(testoTmp));

                testoTmp = cursor.getString(cursor.getColumnIndex("Filiale"));
                filiale.setFiliale(testoTmp);

                testoTmp = cursor.getString(cursor.getColumnIndex("Colore"));
                filiale.setColore(testoTmp);

                // Same rule as for users: only "0" clears the selection flag, and a NULL ends the
                // loop.
                testoTmp = cursor.getString(cursor.getColumnIndex("Selezionato"));
                if (testoTmp.equals("0")) {
                    filiale.setSelezionato(false);
                } else {
                    filiale.setSelezionato(true);
                }

                arrayList.add(filiale);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return arrayList;
    }

    /**
     * Returns only id and name for the branches linked to idUtente plus branch -1, so colour and
     * selection keep their Filiale defaults. UNION removes duplicate links. A null idUtente
     * becomes null in the SQL and matches no link.
     */
    public ArrayList<Filiale> getFilialiUtente(Integer idUtente) {

        ArrayList<Filiale> arrayList = new ArrayList<Filiale>();
        Filiale filiale;

        String testo = "";

        String sSql = "";

        try {
            sSql = "SELECT AswFiliale.IdFiliale AS IdFiliale, AswFiliale.Filiale AS Filiale" +
                    " FROM AswUtenteFiliale INNER JOIN AswFiliale ON AswUtenteFiliale.IdFiliale = AswFiliale.IdFiliale" +
                    " WHERE (AswUtenteFiliale.IdUtente = " + idUtente + ")" +
                    " UNION" +
                    " SELECT AswFiliale.IdFiliale AS IdFiliale, AswFiliale.Filiale AS Filiale" +
                    " FROM AswFiliale" +
                    " WHERE (AswFiliale.IdFiliale = -1)" +
                    " ORDER BY AswFiliale.Filiale";

            SQLiteDatabase myDatabase = this.getReadableDatabase();

            Cursor cursor = myDatabase.rawQuery(sSql, new String[]{});

            while (cursor.moveToNext()) {

                filiale = new Filiale();

                testo = cursor.getString(cursor.getColumnIndex("IdFiliale"));
                filiale.setIdFiliale(Integer.parseInt(testo));

                testo = cursor.getString(cursor.getColumnIndex("Filiale"));
                filiale.setFiliale(testo);

                arrayList.add(filiale);
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return arrayList;
    }

    /**
     * Inserts the event when no row has its id; otherwise it updates every row with that id,
     * rewriting all columns. A new event starts with Modificato false, and eventoModificato true
     * forces it to true. An existing event saved with false keeps its stored flag because the
     * column is not in the values: a stored true stays true. Returns false only when an exception
     * is thrown, since the insert row id and the update count are not read.
     */
    public Boolean SalvaEvento(AswEvent aswEvento, boolean eventoModificato){

        try {

            SQLiteDatabase myDatabase = getReadableDatabase();

            // Checked before the values are built, because both the Modificato rules and the
            // choice between insert and update depend on it.
            boolean eventoEsistente = EventoEsistente(String.valueOf(aswEvento.getId()));

            ContentValues values = new ContentValues();

            values.put("IdEvento", aswEvento.getId());
            values.put("IdUtente", aswEvento.getIdUtente());
            values.put("Colore", aswEvento.getColor());
            values.put("IdNominativo", aswEvento.getIdNominativo());
            values.put("Nominativo", aswEvento.getNominativo());
            values.put("CodiceFiscaleEsistente", aswEvento.getCodiceFiscaleEsistente());
            values.put("CodiceFiscale", aswEvento.getCodiceFiscale());
            values.put("Personale", aswEvento.getPersonale());
            values.put("DataInizio", aswEvento.getDataInizio());
            values.put("DataFine", aswEvento.getDataFine());
            values.put("Giornaliero", aswEvento.getGiornaliero());
            values.put("EventoTipologia", aswEvento.getEventoTipologia());
            values.put("EventoTipologiaDescrizione", aswEvento.getEventoTipologiaDescrizione());
            values.put("LuogoFiliale", aswEvento.getLuogoFiliale());
            values.put("LuogoFilialeDescrizione", aswEvento.getLuogoFilialeDescrizione());
            values.put("LuogoRecapito", aswEvento.getLuogoRecapito());
            values.put("LuogoRecapitoDescrizione", aswEvento.getLuogoRecapitoDescrizione());
            values.put("LuogoDomicilio", aswEvento.getLuogoDomicilio());
            values.put("LuogoDomicilioIndirizzo", aswEvento.getLuogoDomicilioIndirizzo());
            values.put("Stato", aswEvento.getStato());
            values.put("InvioSms", aswEvento.getInvioSms());
            values.put("CellulareSms", aswEvento.getCellulareSms());
            values.put("TestoSms", aswEvento.getTestoSms());
            values.put("InvioNotifica", aswEvento.getInvioNotifica());
            values.put("Note", aswEvento.getNote());
            values.put("Telefono", aswEvento.getTelefono());
            values.put("Eliminato", aswEvento.getEliminato());
            values.put("DataInserimento", aswEvento.getDataInizio());
            values.put("IdUtenteInserimento", aswEvento.getIdUtenteInserimento());
            values.put("IdCanaleProvenienza", aswEvento.getIdCanaleProvenienza());
            values.put("DataModifica", aswEvento.getDataModifica());

            if (!eventoEsistente) {
                values.put("Modificato", false);
            }

            // For a new event with eventoModificato true, this put replaces the false written just
            // above, since ContentValues keeps the last value for each key.
            if (eventoModificato) {
                values.put("Modificato", true);
            }

            if (!eventoEsistente) {
                myDatabase.insert("AswEvento", null, values);
            } else {
                myDatabase.update("AswEvento", values, "IdEvento=" + String.valueOf(aswEvento.getId()), null);
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Empties the event, user and branch tables and resets both sync timestamps through the
     * setters. AswUtenteFiliale and Device rows are left untouched.
     */
    public void EliminaDati(){

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        myDatabase.execSQL("DELETE FROM AswEvento");
        myDatabase.execSQL("DELETE FROM AswUtente");
        myDatabase.execSQL("DELETE FROM AswFiliale");

        setDataSincronizzazione("2000-01-01T00:00:00.000Z");
        setDataSincronizzazioneDevice("2000-01-01T00:00:00.000Z");

    }

    /**
     * Searches events that are not deleted and whose Nominativo or one of the four description or
     * address columns contains testoRicerca, limited by what the user may see, and orders them by
     * DataInizio. Each AswEvent gets only the id, name, user, dates, all-day flag and the three
     * place fields. Any exception, including a date that does not parse, is printed and the events
     * read so far are returned.
     */
    public ArrayList<AswEvent> getEventiRicerca(String testoRicerca, int autorizzazionecalendar, int idUtente) {

        final int AUTORIZZAZIONE_UTENTE_OPERATORE = 3;
        final int AUTORIZZAZIONE_UTENTE_VISITATORE = 4;

        //================================================================================

        String testo = testoRicerca;

        // Doubling each single quote keeps the search text inside the SQL string literal, so l'ora
        // becomes l''ora. LIKE wildcards such as % or _ in the text still act as wildcards.
        testo = testo.replace("'", "''");

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        ArrayList<AswEvent> arrayList = new ArrayList<AswEvent>();

        try {

            //--------------------------------------------------------------------------------

            String strSql = "";

            strSql = "SELECT *" +
                    " FROM AswEvento";

            strSql = strSql + " WHERE ((AswEvento.Nominativo LIKE '%" + testo + "%') OR" +
                    " (AswEvento.EventoTipologiaDescrizione LIKE '%" + testo + "%') OR" +
                    " (AswEvento.LuogoFilialeDescrizione LIKE '%" + testo + "%') OR" +
                    " (AswEvento.LuogoRecapitoDescrizione LIKE '%" + testo + "%') OR" +
                    " (AswEvento.LuogoDomicilioIndirizzo LIKE '%" + testo + "%'))" +
                    " ";

            Cursor cursor2 = myDatabase.rawQuery("SELECT IdFiliale FROM AswFiliale WHERE Selezionato = 1", null);

            // Starting the list with 0 keeps the IN list from being empty: selected branches 3 and
            // 7 give (0,3,7), and no selection gives (0). Only branches with Selezionato = 1 are
            // added.
            String strFiliali = "(0";

            if(cursor2.moveToFirst()){

                do {

                    strFiliali = strFiliali + "," + cursor2.getString(cursor2.getColumnIndex("IdFiliale"));

                }while (cursor2.moveToNext());

            }

            cursor2.close();

            strFiliali = strFiliali + ")";

            // At VISITATORE level (4) and above, the search covers events this user inserted plus
            // events at a selected branch. Below that level, it covers events of selected users,
            // events with both IdUtente and LuogoFiliale equal to -1, and events at a selected
            // branch.
            if(autorizzazionecalendar >= AUTORIZZAZIONE_UTENTE_VISITATORE){

                strSql = strSql + " AND ((AswEvento.IdUtenteInserimento = " + idUtente + ") OR (LuogoFiliale IN " + strFiliali + "))";

            } else {

                String strUtenti = "";

                // Selected user ids are gathered the same way and also begin with 0. With no user
                // selected, the user clause can match only IdUtente 0 or the events with IdUtente
                // and LuogoFiliale both -1.
                cursor2 = myDatabase.rawQuery("SELECT IdUtente FROM AswUtente WHERE Selezionato = 1", null);

                strUtenti = "(0";

                if (cursor2.moveToFirst()) {

                    do {

                        strUtenti = strUtenti + "," + cursor2.getString(cursor2.getColumnIndex("IdUtente"));

                    } while (cursor2.moveToNext());

                }

                cursor2.close();

                strUtenti = strUtenti + ")";

                strSql = strSql + " AND ((AswEvento.IdUtente IN " + strUtenti + " OR (AswEvento.IdUtente = -1 AND AswEvento.LuogoFiliale = -1)) OR (LuogoFiliale IN " + strFiliali + "))";

            }

            // These clauses are joined with AND after the text search and the permission group, so
            // they apply to every row. An event whose Eliminato is NULL is excluded as well.
            strSql = strSql + " AND Eliminato = 0";
            strSql = strSql + " ORDER BY DataInizio";

            //--------------------------------------------------------------------------------

            Cursor cursor1 = myDatabase.rawQuery(strSql, new String[]{});

            AswEvent aswEvent;

            while (cursor1.moveToNext()){
                aswEvent = new AswEvent();

                //--------------------------------------------------------------------------------

                String testoTmp = cursor1.getString(cursor1.getColumnIndex("IdEvento"));
                aswEvent.setIdEvento(Integer.parseInt(testoTmp));

                int intPersonale = cursor1.getInt(cursor1.getColumnIndex("Personale"));

                String strNominativo = "";

                if (intPersonale == 1) {

                    int intIdUtenteInserimento = cursor1.getInt(cursor1.getColumnIndex("IdUtenteInserimento"));

                    if (intIdUtenteInserimento == idUtente) {

                        strNominativo = cursor1.getString(cursor1.getColumnIndex("Nominativo"));

                    } else {

                        strNominativo = cursor1.getString(cursor1.getColumnIndex("Nominativo"));

                    }

                } else {

                    strNominativo = cursor1.getString(cursor1.getColumnIndex("Nominativo"));

                }

                //================================================================================

                if (autorizzazionecalendar == AUTORIZZAZIONE_UTENTE_OPERATORE) {

                    if (cursor1.getInt(cursor1.getColumnIndex("Personale")) == 1) {

                        if (cursor1.getInt(cursor1.getColumnIndex("IdUtenteInserimento")) == idUtente) {
                            strNominativo = cursor1.getString(cursor1.getColumnIndex("Nominativo"));
                        } else {
                            strNominativo = cursor1.getString(cursor1.getColumnIndex("Nominativo"));
                        }

                    } else {
                        strNominativo = cursor1.getString(cursor1.getColumnIndex("Nominativo"));
                    }

                }

                //================================================================================

                aswEvent.setNominativo(strNominativo);

                aswEvent.setIdUtente(cursor1.getInt(cursor1.getColumnIndex("IdUtente")));


                // DateFormat.parse reads from the start of the text and ignores anything after the
                // seconds, so stored dates must begin in the yyyy-MM-ddTHH:mm:ss form. A space in
                // place of the T throws ParseException, and the catch ends the loop. Parsing uses
                // the device's default time zone.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Calendar dataInizioCal = Calendar.getInstance();
                dataInizioCal.setTime(df.parse(cursor1.getString(cursor1.getColumnIndex("DataInizio"))));
                aswEvent.setDataInizioCal(dataInizioCal);

                aswEvent.setDataInizio(cursor1.getString(cursor1.getColumnIndex("DataInizio")));

                Calendar dataFineCal = Calendar.getInstance();
                dataFineCal.setTime(df.parse(cursor1.getString(cursor1.getColumnIndex("DataFine"))));
                aswEvent.setDataFineCal(dataFineCal);

                aswEvent.setDataFine(cursor1.getString(cursor1.getColumnIndex("DataFine")));

                // Giornaliero is parsed from text first, so a NULL or non-numeric value throws
                // here.
                int giornaliero = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("Giornaliero")));
                if (giornaliero == 0) {
                    aswEvent.setGiornaliero(false);
                } else {
                    aswEvent.setGiornaliero(true);
                }
                // This second check sets the final flag: any value above zero means all-day, and
                // it replaces the result set just above.
                if (cursor1.getInt(cursor1.getColumnIndex("Giornaliero")) > 0) {
                    aswEvent.setGiornaliero(true);
                } else {
                    aswEvent.setGiornaliero(false);
                }

                // The three place ids are parsed from text, so a NULL in any of them throws and
                // ends the loop with the events gathered so far.
                aswEvent.setLuogoFiliale(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("LuogoFiliale"))));

                aswEvent.setLuogoFilialeDescrizione(cursor1.getString(cursor1.getColumnIndex("LuogoFilialeDescrizione")));

                aswEvent.setLuogoRecapito(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("LuogoRecapito"))));

                aswEvent.setLuogoRecapitoDescrizione(cursor1.getString(cursor1.getColumnIndex("LuogoRecapitoDescrizione")));

                aswEvent.setLuogoDomicilio(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("LuogoDomicilio"))));
                aswEvent.setLuogoDomicilioIndirizzo(cursor1.getString(cursor1.getColumnIndex("LuogoDomicilioIndirizzo")));

                //--------------------------------------------------------------------------------

                arrayList.add(aswEvent);

            }
            cursor1.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return arrayList;
    }



}
