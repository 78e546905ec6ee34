/*
 * A text-entry preference that also checks a key against a remote API and, if the server
 * recognizes it, offers to wipe local data. VerificaChiave sends the key asynchronously; its
 * callback either shows a warning dialog or hands off to CancellaDatiSql, which asks for
 * confirmation before calling DataBaseHelper.EliminaDati. Both methods build their dialogs and the
 * database helper from the static context field, not from a constructor argument.
 */
package com.welrovan.audiosoft;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.welrovan.audiosoft.customcontrols.SweetAlert.SweetAlertDialog;
import com.welrovan.audiosoft.model.Chiave;
import com.welrovan.audiosoft.network.ApiClient;
import com.welrovan.audiosoft.network.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyEditTextPreference extends EditTextPreference {
    /**
     * Shared by the static check and every instance; the dialogs and DataBaseHelper read it, and
     * no constructor here stores its argument into it.
     */
    protected static Context context;
    private static CalendarApplication application;

    public MyEditTextPreference(Context context) {
        super(context);
    }

    public MyEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }


    /**
     * The outcome of the check is reported only through dialogs shown later in the callback, never
     * through the return value.
     */
    public static boolean VerificaChiave (final String chiavefind ){

        ApiInterface apiService = ApiClient
                .getClient()
                .create(ApiInterface.class);

        Call<List<Chiave>> call = apiService.postVerificaChiave(chiavefind);
        // enqueue returns at once; onResponse or onFailure runs later, after this method has
        // already returned.
        call.enqueue(new Callback<List<Chiave>>() {
            @Override
            public void onResponse(Call<List<Chiave>> call, Response<List<Chiave>> response) {
                List<Chiave> data = response.body();
                // The key counts as valid when the body is non-null and has at least one element:
                // a list of one Chiave leads to the deletion prompt, while an empty list or a null
                // body leads to the warning.
                boolean chiaveok = false;
                if (data != null) {
                    for (Chiave post : data) {
                        chiaveok = true;
                    }
                }
                if (!chiaveok) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(context.getString(R.string.msg_title_warning))
                            .setContentText(context.getString(R.string.msg_eventstatus_chiavenonvalida))
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                }  else {
                    // chiave valida: chiede conferma e cancella i dati
                    // This instance is created only to reach CancellaDatiSql, which works from the
                    // static context rather than from the instance.
                    MyEditTextPreference mt = new MyEditTextPreference(context);
                    // The data is not deleted yet; this only opens the confirmation dialog.
                    mt.CancellaDatiSql(chiavefind);

                }

            }
            // A network failure shows no dialog and changes nothing.
            @Override
            public void onFailure(Call<List<Chiave>> call, Throwable t) {
            }
        });

        // Always false, because the request has not been answered at this point.
        return false;

    }


    /**
     * Deletion happens only if the user presses OK; NO just closes the dialog and leaves the data
     * in place.
     */
    public void CancellaDatiSql(final String chiavefind){

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.msg_title_warning))
                    .setContentText(context.getString(R.string.msg_eventstatus_cancelladati))
                    .showCancelButton(true)
                    .setCancelText("NO")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // A new helper is created on each confirmation, built from the static
                            // context.
                            DataBaseHelper datab = new DataBaseHelper(context);
                            datab.EliminaDati();

                            sDialog.dismissWithAnimation();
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
}
