/*
 * Shows a set of images chosen by the integer extra "INTEGER" of the launching intent, filling
 * ImageViews from the layout and, for values 1 and 4, making some of them open a link taken from
 * the URL extras. Each branch adds views to the image list in a fixed order, so the indexes used
 * by setImageResource and the click listeners depend on that order. A click on a link image builds
 * an InternetConnect and checks getIsConnect, then either passes the URL to startVideoIntent or
 * shows a short toast. A missing extra reads as -1, and any value outside 0 to 6 leaves the list
 * empty and no image set.
 */
package br.com.quaneto.app.quaneto.activ;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.inter.InternetConnect;

import java.util.ArrayList;
import java.util.List;

public class TelaSecundaria extends AppCompatActivity {

    /**
     * Views in the order they were added; with option 1, indexes 1, 3 and 5 are the link images,
     * and with option 4, index 4 is.
     */
    private List<ImageView> image;
    /**
     * Read from the URL1 to URL3 extras and kept in fields so the click listeners read them when a
     * click happens.
     */
    private String url1, url2, url3;
    /**
     * Replaced on every click, so the connection check runs at the moment of each click.
     */
    private InternetConnect internetConnect;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_secundaria);

        Intent intent = getIntent();
        // Starts with capacity 0 and grows as each branch adds its views.
        image = new ArrayList<>(0);

        //Quando for a primeira opçao
        if (intent != null && intent.getIntExtra("INTEGER", -1) == 0){

            // Option 0 uses a single view.
            image.add((ImageView) findViewById(R.id.imag1));
            image.get(0).setImageResource(R.drawable.a);

        }else if (intent != null && intent.getIntExtra("INTEGER", -1) == 1) { //quando for a segunda opçao

            // Option 1 uses seven views; the youtube images at positions 1, 3 and 5 each follow a
            // content image.
            image.add((ImageView)findViewById(R.id.imag1));
            image.add((ImageView)findViewById(R.id.imag11));
            image.add((ImageView)findViewById(R.id.imag2));
            image.add((ImageView)findViewById(R.id.imag21));
            image.add((ImageView)findViewById(R.id.imag3));
            image.add((ImageView)findViewById(R.id.imag31));
            image.add((ImageView)findViewById(R.id.imag4));

            image.get(0).setImageResource(R.drawable.b);
            image.get(1).setImageResource(R.drawable.youtube);
            image.get(2).setImageResource(R.drawable.c);
            image.get(3).setImageResource(R.drawable.youtube);
            image.get(4).setImageResource(R.drawable.d);
            image.get(5).setImageResource(R.drawable.youtube);
            image.get(6).setImageResource(R.drawable.e);

            // getStringExtra gives null for a missing extra, and the checks below then attach no
            // listener, so tapping that image does nothing.
            url1 = intent.getStringExtra("URL1");
            url2 = intent.getStringExtra("URL2");
            url3 = intent.getStringExtra("URL3");

            if (url1 != null) {

                image.get(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Built inside onClick rather than in onCreate, so each tap gets a fresh
                        // check.
                        internetConnect = new InternetConnect(TelaSecundaria.this);
                        if (internetConnect.getIsConnect()) {

                            // Opens url1 and closes this screen.
                            startVideoIntent(url1);
                        } else {

                            // With no connection the screen stays open and only the
                            // R.string.internet message is shown.
                            Toast.makeText(TelaSecundaria.this, getString(R.string.internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            if (url2 != null) {

                image.get(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        internetConnect = new InternetConnect(TelaSecundaria.this);
                        if (internetConnect.getIsConnect()) {

                            startVideoIntent(url2);
                        } else {

                            Toast.makeText(TelaSecundaria.this, getString(R.string.internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            if (url3 != null) {

                image.get(5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        internetConnect = new InternetConnect(TelaSecundaria.this);
                        if (internetConnect.getIsConnect()) {

                            startVideoIntent(url3);
                        } else {

                            Toast.makeText(TelaSecundaria.this, getString(R.string.internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }else if(intent != null && intent.getIntExtra("INTEGER", -1) == 2){ //Terceira Opcao

            // Options 2 and 3 fill two views each with images only, with no links.
            image.add((ImageView) findViewById(R.id.imag1));
            image.add((ImageView)findViewById(R.id.imag2));

            image.get(0).setImageResource(R.drawable.f);
            image.get(1).setImageResource(R.drawable.g);

        }else if(intent != null && intent.getIntExtra("INTEGER", -1) == 3){ //quarta Opçao

            image.add((ImageView)findViewById(R.id.imag1));
            image.add((ImageView)findViewById(R.id.imag2));

            image.get(0).setImageResource(R.drawable.h);
            image.get(1).setImageResource(R.drawable.i);

        }else if(intent != null && intent.getIntExtra("INTEGER", -1) == 4){ //quinta Opçao

            // Option 4 uses five views; imag5 is not used, so the fifth entry, index 4, is imag6,
            // the link image.
            image.add((ImageView) findViewById(R.id.imag1));
            image.add((ImageView)findViewById(R.id.imag2));
            image.add((ImageView) findViewById(R.id.imag3));
            image.add((ImageView) findViewById(R.id.imag4));
            image.add((ImageView)findViewById(R.id.imag6));

            image.get(0).setImageResource(R.drawable.j);
            image.get(1).setImageResource(R.drawable.k);
            image.get(2).setImageResource(R.drawable.l);
            image.get(3).setImageResource(R.drawable.m);
            image.get(4).setImageResource(R.drawable.youtube);

            url1 = intent.getStringExtra("URL1");
            // The listener is attached without checking url1 and reads it only when tapped.
            image.get(4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    internetConnect = new InternetConnect(TelaSecundaria.this);
                    if(internetConnect.getIsConnect()){

                        startVideoIntent(url1);
                    }else{
                        Toast.makeText(TelaSecundaria.this, getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else if(intent != null && intent.getIntExtra("INTEGER", -1) == 5){ //sexta Opçao

            // Option 5 fills three views with images only.
            image.add((ImageView)findViewById(R.id.imag1));
            image.add((ImageView)findViewById(R.id.imag2));
            image.add((ImageView)findViewById(R.id.imag3));

            image.get(0).setImageResource(R.drawable.n);
            image.get(1).setImageResource(R.drawable.o);
            image.get(2).setImageResource(R.drawable.p);

        }else if(intent != null && intent.getIntExtra("INTEGER", -1) == 6){ //setima opçao

            // Option 6 fills one view.
            image.add((ImageView)findViewById(R.id.imag1));

            image.get(0).setImageResource(R.drawable.q);

        }
    }

    /**
     * Only calls super; nothing on this screen is refreshed when the activity comes back to the
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW, then finishes this activity, so leaving
     * that app does not return here.
     */
    public void startVideoIntent(String url){

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        finish();
    }
}
