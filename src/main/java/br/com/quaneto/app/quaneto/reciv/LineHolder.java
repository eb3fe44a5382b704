/*
 * Holds one RecyclerView row, finding its image and title views once. Both a tap and a long tap on
 * the whole row go to a single ItemClickListener, with the row's adapter position and a flag that
 * is true only for the long tap.
 */
package br.com.quaneto.app.quaneto.reciv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quaneto.app.quaneto.R;

public class LineHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public ImageView image;
    public TextView title;
    private ItemClickListener itemClickListener;

    public LineHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * The listener must be set before the row can be tapped, because both handlers call it
     * directly.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        itemClickListener.onClick(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        itemClickListener.onClick(v, getAdapterPosition(), true);
        // Returning true consumes the long press, so Android does not also deliver a plain click
        // when the finger lifts.
        return true;
    }
}
