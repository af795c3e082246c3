/*
 * Lists one operator's tariff plans in a vertical list that follows Firebase. onCreateView reads
 * the operator key and color from the arguments and listens on operators/<key>/tarifs. On each
 * change it builds a new TarifAdapter from all children. onDestroyView detaches the listener, and
 * onDestroy asks the activity to restore its titles.
 */
package uz.pdp.ussdplusuz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.activites.MainActivity;
import uz.pdp.ussdplusuz.adapters.TarifAdapter;
import uz.pdp.ussdplusuz.models.TarifData;

public class TarifFragment extends Fragment {

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Set in onCreateView and needed again in onDestroyView to remove the listener.
     */
    private DatabaseReference databaseReference;
    private ValueEventListener listener;
    private RecyclerView list;
    private TarifAdapter adapter;
    private ArrayList<TarifData> data;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tarif, container, false);

        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.tarif_rejalari));
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        String objectKey = getArguments().getString("operatorKey");
        int color = getArguments().getInt("operatorColor");
        // If the "operatorKey" argument is absent, the key concatenates as "null" and a node with
        // that name is read.
        databaseReference = database.getReference("operators/" + objectKey + "/tarifs");
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This local list shadows the RecyclerView field of the same name, which is why
                // the field is reached through TarifFragment.this below.
                final ArrayList<TarifData> list = new ArrayList<>();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each direct child is one tariff, mapped to TarifData in child order.
                    TarifData data = snapshot.getValue(TarifData.class);
                    list.add(data);
                }

                // A fresh adapter is built on every change instead of updating the old one, so the
                // list always reflects the latest snapshot.
                adapter = new TarifAdapter(list, color, getContext());
                TarifFragment.this.list.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further callbacks, which would otherwise keep replacing the adapter after the view
        // is gone.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).changeTitles();
    }
}
