/*
 * Binds parallel lists of titles and drawable resource ids to RecyclerView rows, and opens a
 * different screen depending on which row is clicked. Each row is inflated from one layout, gets
 * the image and title for its position, and gets a listener. That listener starts TelaSecundaria
 * for the first three rows, or RecyclerViewActivity for the fourth. The images list is read at the
 * same index as texts, so it must be at least as long.
 */
package br.com.quaneto.app.quaneto.reciv;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quaneto.app.quaneto.R;
import br.com.quaneto.app.quaneto.activ.RecyclerViewActivity;
import br.com.quaneto.app.quaneto.activ.TelaSecundaria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapter extends RecyclerView.Adapter<LineHolder> {

    private Context context;

    private List<String> texts;
    private List<Integer> images;

    public RecyclerViewAdapter(Context context, ArrayList<String> texts, ArrayList<Integer> images) {
        this.texts = texts;
        this.images = images;
        this.context = context;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false));
    }

    @Override
    public void onBindViewHolder(final LineHolder holder, final int position) {

        //IMAGEM
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, images.get(position)));

        //TITULO
        holder.title.setText(String.format(Locale.getDefault(),"%s", texts.get(position)));

        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean longPress) {

                // Branches on the position passed to onClick, not on the bound one. Positions 0 to
                // 2 send that same number as "INTEGER", and position 1 also sends the first three
                // entries of R.array.urls as URL1 to URL3. Position 3 opens RecyclerViewActivity,
                // and any other position does nothing.
                if(position == 0) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 0));
                } else if(position == 1) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 1)
                                    .putExtra("URL1", context.getResources().getStringArray(R.array.urls)[0])
                                    .putExtra("URL2", context.getResources().getStringArray(R.array.urls)[1])
                                    .putExtra("URL3", context.getResources().getStringArray(R.array.urls)[2]));
                } else if(position == 2) {
                    context.startActivity(
                            new Intent(context, TelaSecundaria.class)
                                    .putExtra("INTEGER", 2));
                } else if(position == 3) {
                    context.startActivity(
                            new Intent(context, RecyclerViewActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null text list is reported as zero rows.
        return this.texts != null ? this.texts.size() : 0;
    }

    public void insertItem(String text) {
        this.texts.add(text);
        // After the add, the new item sits at size minus one; for example, four items become five
        // and index 4 is announced.
        this.notifyItemInserted(getItemCount() - 1);
    }

}
