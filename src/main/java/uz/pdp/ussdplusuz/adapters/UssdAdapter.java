/*
 * Shows named USSD codes, each row with a name and a code under a strip in the adapter's one
 * colour; tapping a row dials its code through RunUssd. It has no Parcel support, unlike
 * NetworkPagerAdapter.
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
import uz.pdp.ussdplusuz.models.UssdData;
import uz.pdp.ussdplusuz.utils.RunUssd;

/**
 * Named USSD codes with an operator-coloured strip; tapping one dials its code.
 */
public class UssdAdapter extends RecyclerView.Adapter<UssdAdapter.Holder> {

    private final List<UssdData> list;
    /**
     * A colour int, applied as each row's strip background.
     */
    private final int color;

    public UssdAdapter(List<UssdData> list, int color) {
        this.list = list;
        this.color = color;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ussd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UssdData data = list.get(position);
        holder.line.setBackgroundColor(color);
        holder.name.setText(data.getName());
        holder.code.setText(data.getCode());
        // The listener is replaced on every bind, so a recycled row dials the code it now shows,
        // using the tapped view's context.
        holder.itemView.setOnClickListener(view -> RunUssd.call(view.getContext(), data.getCode()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the strip and two texts, found once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        View line;
        TextView name;
        TextView code;

        Holder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            name = view.findViewById(R.id.name);
            code = view.findViewById(R.id.code);
        }
    }
}
