/*
 * Builds a month's detail screen from three database queries keyed by monthNumber: per-provider
 * totals, the sorted provider names and the per-number rows. It flattens them into one list for
 * StatsAdapter, starting with the chart placeholder, then for each provider its header followed by
 * its rows, while building one bar per provider in the same order. The bars and the headers share
 * the provider index, so bar i and header i describe the same provider.
 */
package com.telleza.aecphonebook;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.telleza.aecphonebook.adapter.StatsAdapter;
import com.telleza.aecphonebook.model.ContentHeader;
import com.telleza.aecphonebook.model.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A month's statistics (extras monthData, the shown name, and monthNumber, "01".."12"): the chart
 * of the providers' total times, then each provider's totals followed by its numbers.
 */
public class StatsActivity extends AppCompatActivity {

    /**
     * Bar colours by provider index, reused in turn: with five colours the sixth provider (index
     * 5) takes COLORS[0] again.
     */
    private static final int[] COLORS = {Color.rgb(33, 150, 243), Color.rgb(244, 67, 54),
            Color.rgb(76, 175, 80), Color.rgb(255, 152, 0), Color.rgb(156, 39, 176)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        String monthData = getIntent().getStringExtra("monthData");
        String monthNumber = getIntent().getStringExtra("monthNumber");
        setTitle(monthData);

        List<ListItem> providerStats = MainActivity.db.getProviderStatsByMonth(monthNumber);
        String[] providers = MainActivity.db.getProviderNamesSorted(monthNumber);
        List<ListItem> rows = MainActivity.db.getStatsByMonth(monthNumber);

        // The first item, with provider and times null, is the chart row.
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem());
        List<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < providers.length; i++) {
            ContentHeader header = new ContentHeader();
            header.setProvider(providers[i]);
            // Takes the totals by position, so providerStats must hold at least as many entries as
            // providers, in the same order.
            header.setIncoming(providerStats.get(i).getIncoming());
            header.setOutgoing(providerStats.get(i).getOutgoing());
            list.add(header);
            for (ListItem row : rows) {
                // Objects.equals keeps null providers comparable; a row whose provider is not
                // among providers is never added to the list.
                if (Objects.equals(providers[i], row.getProvider()))
                    list.add(row);
            }
            // Bar height is the provider's incoming plus outgoing seconds, placed at x position i.
            entries.add(new BarEntry(i, header.getIncoming() + header.getOutgoing()));
            colors.add(COLORS[i % COLORS.length]);
        }
        BarDataSet dataSet = new BarDataSet(entries, monthData);
        dataSet.setColors(colors);

        RecyclerView recyclerView = findViewById(R.id.stats_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new StatsAdapter(this, list, new BarData(dataSet), monthNumber));
    }
}
