/*
 * Lists the months held in the call log store of MainActivity.db and deletes the statistics of
 * every month still marked when the button is pressed. onCreate builds one MonthDelete per month
 * and hands that same list to DeleteStatsAdapter for display. The button's listener later walks
 * the list and calls deleteStatsByMonth for each entry whose delete flag is set.
 */
package com.telleza.aecphonebook;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.adapter.DeleteStatsAdapter;
import com.telleza.aecphonebook.model.MonthDelete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatsDeleteActivity extends AppCompatActivity {
    Button deleteStatsButton;
    List<MonthDelete> months;

    private DeleteStatsAdapter deleteStatsAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats_delete);

        deleteStatsButton = findViewById(R.id.delete_months_button);

        months = getMonthsFromCallLog();

        recyclerView = findViewById(R.id.delete_months_recyclerview);
        // The adapter receives the same list instance that the click listener iterates, so the
        // delete flags read there are whatever is set on these MonthDelete objects at click time.
        deleteStatsAdapter = new DeleteStatsAdapter(this, months);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(deleteStatsAdapter);

        deleteStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StatsDeleteActivity.this, "Статистиката се брише...", Toast.LENGTH_SHORT).show();
                // Deletion runs synchronously on the UI thread between the two toasts. With an
                // empty month list nothing is deleted, but both toasts still show.
                for (MonthDelete m : months) {
                    if (m.isDelete()) MainActivity.db.deleteStatsByMonth(m.getMonth());
                }
                Toast.makeText(StatsDeleteActivity.this, "Статистиката е избришана!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    List<MonthDelete> getMonthsFromCallLog() {
        List<MonthDelete> months = new ArrayList<>();
        List<String> month = Arrays.asList(MainActivity.db.getMonthsFromCallLog());

        for (String m : month) {
            MonthDelete md = new MonthDelete();
            md.setMonth(m);
            // Every month starts flagged, so pressing the button without changes removes the stats
            // of all listed months.
            md.setDelete(true);
            months.add(md);
        }
        return months;
    }

}
