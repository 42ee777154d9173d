/*
 * Base RecyclerView adapter that also returns the typed data item at each position.
 */
package cn.valvofen.lib.widget.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ZZAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract T getItem(int position);
}
