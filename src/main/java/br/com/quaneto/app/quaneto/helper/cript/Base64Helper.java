package br.com.quaneto.app.quaneto.helper.cript;

import android.util.Base64;

//codifica o texto em Base64, sem quebras de linha, para servir de chave no banco de dados
public final class Base64Helper {

    public static String code(String texto) {
        return Base64.encodeToString(texto.getBytes(), Base64.NO_WRAP);
    }
}
