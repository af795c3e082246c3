/*
 * Binds each news item's title, text and date into an item_news row, in the order of the given
 * list. No sorting or filtering happens here, so any ordering, such as newest first, must already
 * be in the list.
 */
package uz.pdp.ussdplusuz.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.models.NewsData;

/**
 * News items in the given order.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {

    /**
     * The list is kept, not copied. Changes the caller makes to it are shown only after the
     * adapter is notified.
     */
    private final List<NewsData> list;

    public NewsAdapter(List<NewsData> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewsData data = list.get(position);
        holder.title.setText(data.getTitle());
        holder.text.setText(data.getText());
        holder.date.setText(data.getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView text;
        TextView date;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            text = view.findViewById(R.id.text);
            date = view.findViewById(R.id.date);
        }
    }
}
