/*
 * Builds the settings page by inflating its layout and turning each string of the settings_entries
 * array into a Settings model, which a SettingsAdapter shows in a vertical list. It also wires the
 * delete button to open StatsDeleteActivity. No state is kept between calls, so every onCreateView
 * rebuilds the list from resources.
 */
package com.telleza.aecphonebook.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.StatsDeleteActivity;
import com.telleza.aecphonebook.adapter.SettingsAdapter;
import com.telleza.aecphonebook.model.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the settings entries of the resources and opens the deletion of statistics by month.
 */
public class FragmentSettings extends Fragment {

    /**
     * The index argument is ignored, so every page index yields the same fragment, created with no
     * arguments bundle.
     */
    public static FragmentSettings newInstance(int index) {
        return new FragmentSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        List<Settings> entries = new ArrayList<>();
        // The entries keep the array's order, so position n shows the nth string. An empty array
        // leaves the list empty.
        for (String name : getResources().getStringArray(R.array.settings_entries))
            entries.add(new Settings(name));
        RecyclerView recyclerView = view.findViewById(R.id.settings_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SettingsAdapter(getContext(), entries));
        // The click only starts the activity; this fragment does not wait for any result.
        view.findViewById(R.id.button_delete_stats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), StatsDeleteActivity.class));
            }
        });
        return view;
    }
}
