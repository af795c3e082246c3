/*
 * Shows a list of packages, each row with its name, price and code under a strip in one colour,
 * and tapping a row dials that code through RunUssd. The adapter also travels inside a Parcel.
 * writeToParcel writes the colour, the count, then each package's three strings, and the Parcel
 * constructor reads them back in that same order, so the two must always change together. After a
 * round trip the list holds plain NetworkPagerData, whatever subtype went in.
 */
package uz.pdp.ussdplusuz.adapters;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.models.NetworkPagerData;
import uz.pdp.ussdplusuz.utils.RunUssd;

/**
 * One page of packages with an operator-coloured strip; tapping one dials its code. It is
 * Parcelable because the list fragments carry it in their arguments.
 */
public class NetworkPagerAdapter extends RecyclerView.Adapter<NetworkPagerAdapter.Holder> implements Parcelable {

    /**
     * The upper-bounded wildcard lets lists of subtypes such as ServicePagerData be passed in; the
     * adapter only reads from this list.
     */
    private final List<? extends NetworkPagerData> list;
    /**
     * A colour int, not a resource id, since it goes straight to setBackgroundColor on each row's
     * strip.
     */
    private final int color;

    public NetworkPagerAdapter(List<? extends NetworkPagerData> list, int color) {
        this.list = list;
        this.color = color;
    }

    /**
     * Reads what writeToParcel wrote: the colour, the count, then name, price and code of each
     * package.
     */
    protected NetworkPagerAdapter(Parcel in) {
        color = in.readInt();
        List<NetworkPagerData> packages = new ArrayList<>();
        // The count read first bounds the loop, so a count of 0 gives an empty list. Java
        // evaluates the three readString arguments left to right, which matches the name, price
        // and code order of writing.
        for (int i = in.readInt(); i > 0; i--) {
            packages.add(new NetworkPagerData(in.readString(), in.readString(), in.readString()));
        }
        list = packages;
    }

    /**
     * Parcelable requires this static field to rebuild the adapter; a subclass needs its own, or
     * it comes back as this type.
     */
    public static final Creator<NetworkPagerAdapter> CREATOR = new Creator<NetworkPagerAdapter>() {
        @Override
        public NetworkPagerAdapter createFromParcel(Parcel in) {
            return new NetworkPagerAdapter(in);
        }

        @Override
        public NetworkPagerAdapter[] newArray(int size) {
            return new NetworkPagerAdapter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        // The size goes before the strings so the reader knows how many triples follow.
        dest.writeInt(list.size());
        for (NetworkPagerData data : list) {
            dest.writeString(data.getName());
            dest.writeString(data.getPrice());
            dest.writeString(data.getCode());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NetworkPagerData data = list.get(position);
        holder.line.setBackgroundColor(color);
        holder.name.setText(data.getName());
        holder.price.setText(data.getPrice());
        holder.code.setText(data.getCode());
        // The listener is rebuilt on every bind and captures this position's data, so a recycled
        // row dials the package it now shows. It uses the tapped view's context.
        holder.itemView.setOnClickListener(view -> RunUssd.call(view.getContext(), data.getCode()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each row's views are looked up once, when the row is inflated, and are reused across binds.
     */
    static class Holder extends RecyclerView.ViewHolder {
        View line;
        TextView name;
        TextView price;
        TextView code;

        Holder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            code = view.findViewById(R.id.code);
        }
    }
}
