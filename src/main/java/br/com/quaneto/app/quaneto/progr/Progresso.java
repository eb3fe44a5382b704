/*
 * Wraps a single ProgressDialog that is configured once in the constructor; show and close only
 * delegate to that same dialog, so one Progresso can be shown and closed more than once.
 */
package br.com.quaneto.app.quaneto.progr;

import android.app.ProgressDialog;
import android.content.Context;

//dialogo de progresso mostrado enquanto o Firebase responde
public class Progresso {

    private ProgressDialog progressDialog;

    public Progresso(Context context, int style, boolean cancelable, String title, String message) {

        progressDialog = new ProgressDialog(context);
        // style goes straight to setProgressStyle, for example ProgressDialog.STYLE_SPINNER.
        progressDialog.setProgressStyle(style);
        progressDialog.setCancelable(cancelable);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void closeProgressDialog() {
        progressDialog.dismiss();
    }
}
