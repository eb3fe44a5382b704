/*
 * Keeps a single SharedPreferences for the "pref" file and a single Editor over it in static
 * fields shared by all callers, creating each the first time it is asked for. getEditor creates
 * the preferences through getSharedPreferencias when needed, so either method can be called first.
 */
package br.com.quaneto.app.quaneto.helper.prefe;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.quaneto.app.quaneto.helper.ids.K;

//classe que  maneja o sharedPreferences
public final class Preferencias {

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * The context is used only while nothing is cached; later calls return the cached object
     * whatever context they pass.
     */
    public static SharedPreferences getSharedPreferencias(Context context){

        if(sharedPreferences == null){

            sharedPreferences = context.getSharedPreferences(K.preferencias.FILE_NAME, Context.MODE_PRIVATE);
        }

        return sharedPreferences;

    }

    /**
     * After the first call every caller gets the same editor, so changes from different callers
     * are stored together until one of them applies or commits.
     */
    public static SharedPreferences.Editor getEditor(Context context){

        if(sharedPreferences!= null && editor == null){

            editor = sharedPreferences.edit();
        }else if(sharedPreferences == null && editor == null){

            sharedPreferences = getSharedPreferencias(context);
            editor = sharedPreferences.edit();

        }

        return editor;

    }
}
