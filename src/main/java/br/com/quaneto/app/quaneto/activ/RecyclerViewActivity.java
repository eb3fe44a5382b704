/*
 * Static screen showing a fixed image above a list of the first four strings of R.array.itens2,
 * drawn by RecyclerViewAdapter2 with vertical dividers; everything is set up once in onCreate.
 */
package br.com.quaneto.app.quaneto.activ;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.reciv.RecyclerViewAdapter2;

import java.util.ArrayList;

public class RecyclerViewActivity extends AppCompatActivity {
    ArrayList<String> texts;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        texts = new ArrayList<>(0);
        // The array is read again for each entry and must hold at least four items.
        texts.add(getResources().getStringArray(R.array.itens2)[0]);
        texts.add(getResources().getStringArray(R.array.itens2)[1]);
        texts.add(getResources().getStringArray(R.array.itens2)[2]);
        texts.add(getResources().getStringArray(R.array.itens2)[3]);

        imageView = (ImageView)findViewById(R.id.viewImage);
        imageView.setImageResource(R.drawable.capturar11);

        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view2);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerViewAdapter2(this,texts);
        mRecyclerView.setAdapter(mAdapter);
        // Added in onCreate, which runs once per instance, so unlike MainScreen no guard against
        // repeated dividers is needed.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));


    }
}
