/*
 * Shows tariff plans. Each row gets the strip colour, a name, a price and an info text, and its
 * button dials the plan's code through RunUssd. Only the button dials, not the whole row, and it
 * uses the context given at construction rather than the view's.
 */
package uz.pdp.ussdplusuz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.models.TarifData;
import uz.pdp.ussdplusuz.utils.RunUssd;

/**
 * Tariff plans with an operator-coloured strip; each plan's button dials its code.
 */
public class TarifAdapter extends RecyclerView.Adapter<TarifAdapter.Holder> {

    private final List<TarifData> list;
    private final int color;
    /**
     * The adapter holds this context for its whole life; every button dials through it.
     */
    private final Context context;

    public TarifAdapter(List<TarifData> list, int color, Context context) {
        this.list = list;
        this.color = color;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarif, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TarifData data = list.get(position);
        holder.line.setBackgroundColor(color);
        holder.name.setText(data.getName());
        holder.price.setText(data.getPrice());
        holder.info.setText(data.getInfo());
        // The listener is set anew on each bind and captures this position's data, so a recycled
        // row's button dials the plan it now shows.
        holder.button.setOnClickListener(view -> RunUssd.call(context, data.getCode()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the strip, the three texts and the button, which are found once when the row is
     * inflated.
     */
    static class Holder extends RecyclerView.ViewHolder {
        View line;
        TextView name;
        TextView price;
        TextView info;
        Button button;

        Holder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            info = view.findViewById(R.id.info);
            button = view.findViewById(R.id.button);
        }
    }
}
