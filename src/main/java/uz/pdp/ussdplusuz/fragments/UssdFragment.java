/*
 * Lists the entries of one child node of an operator, USSD codes by default, in a vertical list
 * that follows Firebase. onCreateView sets the toolbar title from titleId(), listens on
 * operators/<key>/ + node(), and builds a new UssdAdapter from every child on each change.
 * Subclasses change the node and title only by overriding node() and titleId(). onDestroyView
 * removes the listener, and onDestroy restores the activity's titles.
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
import uz.pdp.ussdplusuz.adapters.UssdAdapter;
import uz.pdp.ussdplusuz.models.UssdData;

public class UssdFragment extends Fragment {

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private RecyclerView list;
    /**
     * Holds the path built from node(); onDestroyView uses it to detach the listener.
     */
    private DatabaseReference databaseReference;
    private ValueEventListener listener;

    /**
     * Looks up the RecyclerView and gives it a vertical linear layout, so adapters set later only
     * need to provide items.
     */
    private void findById(View view) {
        list = view.findViewById(R.id.list);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ussd, container, false);

        ((MainActivity) getActivity()).changeToolbar(getResources().getString(titleId()));
        findById(view);

        String objectKey = getArguments().getString("operatorKey");
        int color = getArguments().getInt("operatorColor");

        // The key comes from the arguments; if it is missing, the path becomes
        // "operators/null/" + node().
        databaseReference = database.getReference("operators/" + objectKey + "/" + node());
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This local list shadows the RecyclerView field, so the field is reached as
                // UssdFragment.this.list below.
                final ArrayList<UssdData> list = new ArrayList<>();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each direct child becomes one UssdData entry, kept in child order.
                    UssdData data = snapshot.getValue(UssdData.class);
                    list.add(data);
                }

                // A new adapter is created on every change with the color from the arguments.
                UssdAdapter adapter = new UssdAdapter(list, color);
                UssdFragment.this.list.setAdapter(adapter);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        return view;
    }

    /**
     * The child node of the operator that is listed; subclasses list another one.
     */
    protected String node() {
        return "ussd-codes";
    }

    /**
     * The string id of the toolbar title.
     */
    protected int titleId() {
        return R.string.ussd_kodlar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops the callbacks, which would otherwise keep setting adapters on a
        // destroyed view.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).changeTitles();
    }
}
