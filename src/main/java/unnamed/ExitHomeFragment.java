/*
 * Lists the given items vertically in a RecyclerView through ExitHomeAdapter, together with a
 * string-to-string map. The items and map arrive only through the two-argument constructor or
 * newInstance. The arguments Bundle carries nothing, so a system-recreated instance built with the
 * no-argument constructor holds an empty list and map. Each time its view is built, it also writes
 * its map into ExitDataStore.categoryMap, overwriting any earlier value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class ExitHomeFragment extends Fragment {
    ExitHomeAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<String> items = new ArrayList<>();
    HashMap<String, String> data = new HashMap<>();

    public ExitHomeFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExitHomeFragment(HashMap<String, String> data, ArrayList<String> items) {
        this.data = data;
        this.items = items;
    }

    public static ExitHomeFragment newInstance(HashMap<String, String> data, ArrayList<String> items) {
        Bundle args = new Bundle();
        ExitHomeFragment fragment = new ExitHomeFragment(data, items);
        // The Bundle holds no entries; the data stays in instance fields only.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lib_exit_fargment_home, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        adapter = new ExitHomeAdapter(getActivity(), items, data);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Publishes this fragment's map as the shared one on every view creation.
        ExitDataStore.categoryMap = data;
        return v;
    }

}
