/*
 * Drives the app's two RecyclerView menus and the TelaSecundaria content page through Robolectric.
 * The tests tap rows and check the extras in the Intent each tap starts. INTEGER picks the page,
 * and URL1 to URL3 carry video addresses from R.array.urls. The main list maps rows 0 to 2 to
 * pages 0 to 2, and row 3 opens the second list. That list maps its rows to pages 3 to 6. The page
 * test opens TelaSecundaria directly for each option and compares every image view's drawable with
 * a table of resource IDs. It then taps the video icons and checks that each tap starts an
 * ACTION_VIEW for the address passed as URL1.
 */
package br.com.quaneto.app.quaneto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quaneto.app.quaneto.activ.MainScreen;
import br.com.quaneto.app.quaneto.activ.RecyclerViewActivity;
import br.com.quaneto.app.quaneto.activ.TelaSecundaria;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two lists, the content pages and their videos. */
public class ListasTest extends BaseTeste {

    @Test
    public void listaPrincipalMostraOsItensEAbreCadaOpcao() {
        MainScreen principal = cadastrar("lista@mail.example", "segredo1", false);
        String[] itens = app.getResources().getStringArray(R.array.itens);
        String[] urls = app.getResources().getStringArray(R.array.urls);
        int[] icones = {R.drawable.icon1, R.drawable.icon2, R.drawable.icon3, R.drawable.icon4};
        RecyclerView lista = (RecyclerView) principal.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < 4; i++) {
            assertEquals(itens[i], linha(lista, i).getText().toString());
            ImageView icone = (ImageView) lista.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image);
            // Robolectric's drawable shadow keeps the resource ID the drawable was built from, so
            // icons can be compared as plain ints.
            assertEquals(icones[i], shadowOf(icone.getDrawable()).getCreatedFromResId());
        }
        // -1 as the default makes a missing INTEGER extra fail, so it cannot pass as page 0.
        assertEquals(0, opcao(principal, R.id.my_recycler_view, 0).getIntExtra("INTEGER", -1));
        Intent videos = opcao(principal, R.id.my_recycler_view, 1);
        assertEquals(1, videos.getIntExtra("INTEGER", -1));
        assertEquals(urls[0], videos.getStringExtra("URL1"));
        assertEquals(urls[1], videos.getStringExtra("URL2"));
        assertEquals(urls[2], videos.getStringExtra("URL3"));
        assertEquals(2, opcao(principal, R.id.my_recycler_view, 2).getIntExtra("INTEGER", -1));
        // Row 3 starts the second list, not a page, so only the class of the next activity is
        // checked.
        tocarLinha(principal, R.id.my_recycler_view, 3);
        proxima(principal, RecyclerViewActivity.class);
    }

    @Test
    public void segundaListaMostraAFiguraEOsItensEAbreCadaOpcao() {
        RecyclerViewActivity segunda = abrir(RecyclerViewActivity.class, new Intent(app, RecyclerViewActivity.class));
        ImageView figura = (ImageView) segunda.findViewById(R.id.viewImage);
        assertEquals(R.drawable.capturar11, shadowOf(figura.getDrawable()).getCreatedFromResId());
        String[] itens = app.getResources().getStringArray(R.array.itens2);
        RecyclerView lista = (RecyclerView) segunda.findViewById(R.id.my_recycler_view2);
        for (int i = 0; i < 4; i++) {
            assertEquals(itens[i], linha(lista, i).getText().toString());
            // Rows continue the numbering after the main list: row 0 gives page 3 and row 3 gives
            // page 6.
            assertEquals(3 + i, opcao(segunda, R.id.my_recycler_view2, i).getIntExtra("INTEGER", -1));
        }
        // Row 1 opens page 4, the one whose imag6 holds the video icon, and it carries urls[3] as
        // its address.
        assertEquals(app.getResources().getStringArray(R.array.urls)[3],
                opcao(segunda, R.id.my_recycler_view2, 1).getStringExtra("URL1"));
    }

    @Test
    public void paginasMostramAsFigurasEOVideoAbreOEndereco() {
        // Rows are INTEGER options 0 to 6, and columns follow the order of vistas. A 0 means the
        // view has no drawable, and a short row leaves the remaining views empty: option 2 gives
        // imag1 = f, imag11 empty, imag2 = g, and nothing after.
        int[][] figuras = {
                {R.drawable.a},
                {R.drawable.b, R.drawable.youtube, R.drawable.c, R.drawable.youtube, R.drawable.d, R.drawable.youtube, R.drawable.e},
                {R.drawable.f, 0, R.drawable.g},
                {R.drawable.h, 0, R.drawable.i},
                {R.drawable.j, 0, R.drawable.k, 0, R.drawable.l, 0, R.drawable.m, R.drawable.youtube},
                {R.drawable.n, 0, R.drawable.o, 0, R.drawable.p},
                {R.drawable.q}};
        int[] vistas = {R.id.imag1, R.id.imag11, R.id.imag2, R.id.imag21, R.id.imag3, R.id.imag31, R.id.imag4, R.id.imag6};
        for (int opcao = 0; opcao < figuras.length; opcao++) {
            TelaSecundaria pagina = pagina(opcao, "https://videos.example/1");
            for (int i = 0; i < vistas.length; i++) {
                ImageView vista = (ImageView) pagina.findViewById(vistas[i]);
                // Example: option 0 has one entry, so every view from i = 1 onward is expected to
                // be empty (0).
                int esperada = i < figuras[opcao].length ? figuras[opcao][i] : 0;
                assertEquals("opcao " + opcao + " vista " + i, esperada,
                        vista.getDrawable() == null ? 0 : shadowOf(vista.getDrawable()).getCreatedFromResId());
            }
        }
        // On page 1, imag11 holds the first youtube icon of the table; the tap must open exactly
        // the address given as URL1.
        TelaSecundaria videos = pagina(1, "https://videos.example/1");
        tocar(videos, R.id.imag11);
        Intent video = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://videos.example/1"), video.getData());
        TelaSecundaria exercicios = pagina(4, "https://videos.example/4");
        // On page 4 the video icon sits in imag6, the last view, and it reads the same URL1 extra.
        tocar(exercicios, R.id.imag6);
        assertEquals(Uri.parse("https://videos.example/4"), shadowOf(exercicios).getNextStartedActivity().getData());
    }

    private TelaSecundaria pagina(int opcao, String url) {
        return abrir(TelaSecundaria.class, new Intent(app, TelaSecundaria.class).putExtra("INTEGER", opcao).putExtra("URL1", url));
    }

    private static TextView linha(RecyclerView lista, int posicao) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on all four rows being bound.
        return (TextView) lista.findViewHolderForAdapterPosition(posicao).itemView.findViewById(R.id.title);
    }

    private static Intent opcao(Activity activity, int lista, int linha) {
        // proxima checks that the tap started TelaSecundaria and hands back that Intent so the
        // test can read its extras.
        tocarLinha(activity, lista, linha);
        return proxima(activity, TelaSecundaria.class);
    }
}
