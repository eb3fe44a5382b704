/*
 * Groups constant keys into nested static classes by use: Firebase field names, alarm ids, a toast
 * key, intent extra names, the SharedPreferences file name and key suffixes, and input type
 * values.
 */
package br.com.quaneto.app.quaneto.helper.ids;

public class K {

    public static final class firebase{

        public static final String EMAIL_FIREBASE = "email", NOME_FIREBASE = "nome", SENHA_FIREBASE = "senha";
    }

    public static final class alarm{

        public static final String ALARM = "ALARME_DISPARADO";

        /**
         * Fourteen consecutive ids starting at 0, so KEY_ALARMn equals n − 1.
         */
        public static final int KEY_ALARM1 = 0, KEY_ALARM2 = 1, KEY_ALARM3 = 2, KEY_ALARM4 = 3, KEY_ALARM5 = 4, KEY_ALARM6 = 5, KEY_ALARM7 = 6, KEY_ALARM8 = 7, KEY_ALARM9 = 8, KEY_ALARM10 = 9, KEY_ALARM11 = 10, KEY_ALARM12 = 11, KEY_ALARM13 = 12, KEY_ALARM14 = 13;
    }

    public static final class toast{

        public static final String TOAST = "toast";
    }

    public static final class intent{

        public static final String EMAIL = "email", SENHA = "senha", MESSAGE1 ="message1", MESSAGE2 = "message2";
    }

    public static final class preferencias{

        /**
         * BroadcastReceiverAux builds its keys as the user's email, a space and then "string" or
         * "bool", which are the same texts as PREF_STRING and PREF_BOOLEAN.
         */
        public static final String FILE_NAME = "pref", PREF_STRING = "string", PREF_BOOLEAN = "bool", NASCIMENTO = "nascimento";
    }

    public static final class inputType{

        public static final int TEXT = 0x61, PASSWORD = 0x81;
    }
}
