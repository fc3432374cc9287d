/*
 * Chooses a source for the announcement list each time it loads. With an active connection, a new
 * AnnouncementAdapter fetches the feed itself; otherwise an adapter is built from the rows stored
 * in the database. The progress bar, pull-to-refresh spinner and empty notice are static fields
 * set on each onCreateView, so they always point at the latest view. The offline path settles them
 * here, while the online path leaves that to the adapter's callbacks.
 */
package com.telleza.aecphonebook.ui.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telleza.aecphonebook.MainActivity;
import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.adapter.AnnouncementAdapter;
import com.telleza.aecphonebook.helper.FeedCommunication;
import com.telleza.aecphonebook.helper.db.RSSFeed;

import java.util.List;

/**
 * The regulator's announcements: fetched from its feed when there is a network, otherwise the
 * stored ones. Pulling down fetches again. AnnouncementAdapter reaches the static views from its
 * network callbacks.
 */
public class FragmentAnnouncement extends Fragment {

    public static ProgressBar progressBar;
    public static SwipeRefreshLayout pullToRefresh;
    public static TextView infoTextView;

    private RecyclerView recyclerView;

    /**
     * The index is not used; every page position gets a plain new instance.
     */
    public static FragmentAnnouncement newInstance(int index) {
        return new FragmentAnnouncement();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        infoTextView = view.findViewById(R.id.text_info);
        recyclerView = view.findViewById(R.id.announcements_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the full choice between network and stored data.
                loadAnnouncements();
            }
        });
        loadAnnouncements();
        return view;
    }

    private void loadAnnouncements() {
        if (isNetworkAvailable()) {
            AnnouncementAdapter adapter = new AnnouncementAdapter(getContext(), new FeedCommunication());
            recyclerView.setAdapter(adapter);
            adapter.call();
        } else {
            List<RSSFeed> feeds = MainActivity.db.getAllRSSFeeds();
            recyclerView.setAdapter(new AnnouncementAdapter(getContext(), feeds));
            // No request runs offline, so the loading and refreshing indicators are stopped here.
            progressBar.setVisibility(View.GONE);
            pullToRefresh.setRefreshing(false);
            // The info text appears only when no announcement is stored.
            infoTextView.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo info = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
