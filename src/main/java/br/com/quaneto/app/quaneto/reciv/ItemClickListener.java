/*
 * Callback contract for row clicks: it receives the clicked view, its position and a long-press
 * flag.
 */
package br.com.quaneto.app.quaneto.reciv;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position, boolean longPress);

}
