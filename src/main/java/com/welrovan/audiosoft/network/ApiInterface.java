/*
 * Declares the endpoints that Retrofit implements through ApiClient.getClient().create(); each
 * method returns a Call that does nothing until execute() or enqueue(). Lookups send the key as a
 * query parameter on GET and as a form field on POST. SalvaEventoNuovo instead sends the whole
 * AswEvent as a JSON body through the Gson converter.
 */
package com.welrovan.audiosoft.network;

import com.welrovan.audiosoft.model.AswEvent;
import com.welrovan.audiosoft.model.CanaleProvenienza;
import com.welrovan.audiosoft.model.Chiave;
import com.welrovan.audiosoft.model.Destinatario;
import com.welrovan.audiosoft.model.Nominativo;
import com.welrovan.audiosoft.model.Recapito;
import com.welrovan.audiosoft.model.Setting;
import com.welrovan.audiosoft.model.Tipologia;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's REST server. Every call carries the key that picks the customer's data on the server,
 * and each answer is a JSON list.
 */
public interface ApiInterface {

    /**
     * The answer is a list even for a single key check; ApiInterfaceTest reads the database name
     * from its first element.
     */
    @FormUrlEncoded
    @POST("VerificaChiave")
    Call<List<Chiave>> postVerificaChiave(@Field("Chiave") String chiave);

    @GET("Destinatario")
    Call<List<Destinatario>> getDestinatario(@Query("Chiave") String chiave);

    @GET("Recapito")
    Call<List<Recapito>> getRecapito(@Query("Chiave") String chiave);

    @GET("Tipologia")
    Call<List<Tipologia>> getTipologia(@Query("Chiave") String chiave);

    @GET("CanaleProvenienza")
    Call<List<CanaleProvenienza>> getCanaleProvenienza(@Query("Chiave") String chiave);

    @GET("Setting")
    Call<List<Setting>> getSetting(@Query("Chiave") String chiave);

    /**
     * Against the server in the tests, an upper-case fragment finds names that contain it in any
     * case, including a longer surname, so callers can pass the text as typed.
     */
    @FormUrlEncoded
    @POST("CercaNominativo")
    Call<List<Nominativo>> postCercaNominativo(@Field("TestoRicerca") String testoRicerca, @Field("Chiave") String chiave);

    @FormUrlEncoded
    @POST("CercaNominativoId")
    Call<List<Nominativo>> postCercaNominativoId(@Field("IdNominativo") String idNominativo, @Field("Chiave") String chiave);

    @FormUrlEncoded
    @POST("CercaCodiceFiscale")
    Call<List<Nominativo>> postCercaCodiceFiscale(@Field("CodiceFiscale") String codiceFiscale, @Field("Chiave") String chiave);

    /**
     * The answer carries the stored event with its server id; in ApiInterfaceTest two successive
     * saves of a new event (id -1) come back with ids 1 and 2.
     */
    @POST("SalvaEventoNuovo")
    Call<List<AswEvent>> postSalvaEventoNuovo(@Body AswEvent evento);

}
