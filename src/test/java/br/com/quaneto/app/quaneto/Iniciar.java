/*
 * Unlike BaseTeste, it finds the activity class from the launch intent at runtime, so it follows
 * whichever activity the manifest names as launcher. NATIVE graphics mode makes draw produce real
 * pixels, so the saved picture shows the rendered screen.
 */
package br.com.quaneto.app.quaneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Does the host's part in starting the app: takes the manifest's launch intent, starts that
 * activity, prints the texts on its screen and saves a picture of the window in target/inicio.png.
 * Run by name: mvn -q test -Dtest=Iniciar
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(classe, intent).setup().get();

        View janela = activity.getWindow().getDecorView();
        imprimir(janela);
        // Uses the window size after setup; createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(janela.getWidth(), janela.getHeight(), Bitmap.Config.ARGB_8888);
        janela.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream does not
        // create the target directory.
        try (FileOutputStream saida = new FileOutputStream("target/inicio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Tela salva em target/inicio.png");
    }

    private static void imprimir(View view) {
        // Only visible TextViews are printed, which includes EditText and Button. An empty one
        // prints its hint in brackets, and "[null]" when it has no hint.
        if (view instanceof TextView && view.isShown()) {
            TextView texto = (TextView) view;
            System.out.println(texto.getText().length() > 0 ? texto.getText() : "[" + texto.getHint() + "]");
        }
        // Walks the tree depth-first, visiting children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
