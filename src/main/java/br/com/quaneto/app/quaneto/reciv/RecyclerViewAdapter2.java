/*
 * Shows a list of titles in a RecyclerView and, when a row is clicked, opens TelaSecundaria with
 * an "INTEGER" extra that selects its content. Rows use the same layout as RecyclerViewAdapter but
 * show no image. The four handled positions map to values 3 through 6, which follow the 0 to 2
 * that RecyclerViewAdapter sends.
 */
package br.com.quaneto.app.quaneto.reciv;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.activ.TelaSecundaria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapter2 extends RecyclerView.Adapter<LineHolder> {

    private Context context;

    private List<String> texts;

    public RecyclerViewAdapter2(Context context, ArrayList<String> texts) {
        this.texts = texts;
        this.context = context;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false));
    }

    @Override
    public void onBindViewHolder(final LineHolder holder, final int position) {

        //TITULO
        holder.title.setText(String.format(Locale.getDefault(),"%s", texts.get(position)));

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean longPress) {

                // The position comes from the click callback. Position 0 sends 3, and position 1
                // sends 4 plus URL1 set to the fourth entry of R.array.urls. Position 2 sends 5,
                // position 3 sends 6, and any other position starts nothing.
                if(position == 0) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 3));
                } else if(position == 1) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 4)
                                    .putExtra("URL1", context.getResources().getStringArray(R.array.urls)[3]));
                } else if(position == 2) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 5));
                } else if(position == 3) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 6));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the text list is null.
        return this.texts != null ? this.texts.size() : 0;
    }

    public void insertItem(String text) {
        this.texts.add(text);
        // Announces the appended title at its new last index, size minus one.
        this.notifyItemInserted(getItemCount() - 1);
    }

}
