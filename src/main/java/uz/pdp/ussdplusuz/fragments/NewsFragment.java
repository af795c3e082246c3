/*
 * Lists the entries of the news node in Firebase Realtime Database that belong to one operator,
 * with the last child shown first. The int "operator" argument indexes a fixed list of company
 * names, and each snapshot rebuilds the RecyclerView adapter from the items whose getCompany
 * equals that name. The listener is attached in onCreateView and detached in onDestroyView.
 */
package uz.pdp.ussdplusuz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.activites.MainActivity;
import uz.pdp.ussdplusuz.adapters.NewsAdapter;
import uz.pdp.ussdplusuz.models.NewsData;

public class NewsFragment extends Fragment {

    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private int operator;
    private RecyclerView list;
    private DatabaseReference databaseReference;
    private ValueEventListener listener;
    /**
     * Index order matters: the operator argument selects the name at that position.
     */
    private ArrayList<String> operatorList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.yangiliklar));
        // Appended on every onCreateView; the first five entries never change, so lookups by index
        // stay the same. For example, operator 2 gives "UCELL".
        operatorList.add("UZMOBILE");
        operatorList.add("UMS");
        operatorList.add("UCELL");
        operatorList.add("BEELINE");
        operatorList.add("PERFECTUM");
        list = view.findViewById(R.id.list);
        // Must be between 0 and 4, or operatorList.get throws IndexOutOfBoundsException inside the
        // listener.
        operator = getArguments().getInt("operator");
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        databaseReference = database.getReference("news");
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<NewsData> list = new ArrayList<>();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // The comparison is an exact, case-sensitive match of the company string
                    // against the chosen name.
                    if (dataSnapshot1.getValue(NewsData.class).getCompany().equals(operatorList.get(operator))) {
                        list.add(dataSnapshot1.getValue(NewsData.class));
                    }
                }
                // Children arrive in key order, so reversing puts the last key at the top of the
                // list.
                Collections.reverse(list);
                // The qualified name is needed because the local list shadows the RecyclerView
                // field.
                NewsFragment.this.list.setAdapter(new NewsAdapter(list));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates to a RecyclerView that no longer exists.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).changeTitles();
    }
}
