/*
 * Shows RSS announcements in a RecyclerView, filled either from RSSFeed rows already stored or by
 * fetching and parsing the feed over the network. call() enqueues the FeedCommunication request on
 * OkHttp, whose callbacks run off the main thread. Each parsed Announcement is appended to mData
 * and saved to MainActivity.db unless one with its title and date is stored already; the append
 * and every UI change (progress bar, pull-to-refresh, toasts,
 * notifyDataSetChanged) is handed to the main looper. FragmentAnnouncement's static views are
 * touched directly, so they must exist before a response arrives. Tapping a row opens
 * AnnouncementActivity with the row's displayed texts.
 */
package com.telleza.aecphonebook.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.AnnouncementActivity;
import com.telleza.aecphonebook.MainActivity;
import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.helper.FeedCommunication;
import com.telleza.aecphonebook.helper.db.RSSFeed;
import com.telleza.aecphonebook.model.Announcement;
import com.telleza.aecphonebook.ui.main.FragmentAnnouncement;
import com.telleza.aecphonebook.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementViewHolder> {
    Context mContext;

    private FeedCommunication feedCommunication;
    private final List<Announcement> mData;

    /**
     * Network-backed form: the list starts empty and only gains rows after call() succeeds.
     */
    public AnnouncementAdapter(Context context, FeedCommunication feedCommunication) {
        mContext = context;
        mData = new ArrayList<Announcement>();
        this.feedCommunication = feedCommunication;
    }

    /**
     * Offline form: copies the title, description and publication date of each stored RSSFeed into
     * an Announcement. feedCommunication stays null here, so call() requires the other
     * constructor.
     */
    public AnnouncementAdapter(Context context, List<RSSFeed> myFeeds) {
        mContext = context;
        mData = new ArrayList<Announcement>();
        for (RSSFeed announcement : myFeeds) {
            mData.add(new Announcement(announcement.getTitle(), announcement.getDescription(), announcement.getPubDate()));
        }
    }

    public void call() {
        // enqueue returns at once, and the Callback methods below run later on an OkHttp worker
        // thread, which is why every view update is sent to the main looper.
        this.feedCommunication.call().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // error
                e.printStackTrace();
                Log.e("FAILED REQUEST", String.valueOf(e.getMessage()));
                // An anonymous Handler on the main looper, plus an empty message sent to itself,
                // runs handleMessage on the UI thread; that is where the spinner and progress bar
                // are stopped and the connection toast is shown.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        // Cancel pull to refresh connection
                        FragmentAnnouncement.pullToRefresh.setRefreshing(false);
                        // hide progress bar
                        FragmentAnnouncement.progressBar.setVisibility(View.GONE);
                        // toast message
                        Toast.makeText(mContext, "Превземањето на информациите бара активна податочна конекција!",
                                Toast.LENGTH_LONG).show();
                    }
                }.obtainMessage().sendToTarget();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The status is checked by its first digit as text: 404 or 503 take the error
                // branch, while 200 and also 3xx codes fall through to parsing.
                String statusCode = String.valueOf(response.code());

                if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
                    // Error path: stops refreshing and the progress bar and shows a toast. mData
                    // is left untouched, so rows already shown stay.
                    response.close();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            // disable pull to refresh
                            FragmentAnnouncement.pullToRefresh.setRefreshing(false);
                            // get size of database
                            int size = MainActivity.db.getAllRSSFeeds().size();

                            // if empty, show the info text
                            if (size == 0) {
                                FragmentAnnouncement.infoTextView.setVisibility(View.VISIBLE);

                            }
                            // hide progress bar
                            FragmentAnnouncement.progressBar.setVisibility(View.GONE);
                            // toast message for user
                            Toast.makeText(mContext, "Се случи грешка, ве молиме обидете се подоцна!",
                                    Toast.LENGTH_LONG).show();
                        }
                    }.obtainMessage().sendToTarget();
                } else {
                    try {
                        // The body is read fully as a string before parsing. Any exception from
                        // reading, parsing or inserting is caught below, printed, and the progress
                        // bar and refresh spinner are stopped.
                        String responseData = response.body().string();
                        final ArrayList<Announcement> list = feedCommunication.parser.parseXML(responseData);
                        List<RSSFeed> storedFeeds = MainActivity.db.getAllRSSFeeds();
                        // Each parsed item goes to the shown list, on the main thread, and into
                        // the RSSFeed table, mapped header to title, body to description and date
                        // to pubDate.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mData.addAll(list);
                            }
                        });
                        for (Announcement ans : list) {

                            // map to RSSFeed
                            RSSFeed feed = new RSSFeed();
                            // Set values
                            feed.setTitle(ans.getHeader());
                            feed.setDescription(ans.getBody());
                            feed.setPubDate(ans.getDate());
                            // Insert value in database, once per title and date
                            boolean stored = false;
                            for (RSSFeed storedFeed : storedFeeds)
                                stored |= Objects.equals(storedFeed.getTitle(), feed.getTitle())
                                        && Objects.equals(storedFeed.getPubDate(), feed.getPubDate());
                            if (!stored)
                                MainActivity.db.insertRssFeed(feed);
                        }
                        updateProgressBar();
                        dataSetChanged();
                        Log.w("SIZE", "" + mData.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateProgressBar();
                    }
                }

            }
        });
    }

    /**
     * notifyDataSetChanged must run on the UI thread, so it is posted rather than called directly
     * from the OkHttp callback.
     */
    public void dataSetChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Posted to the main looper for the same reason; after a successful load it hides the loading
     * bar and ends the pull-to-refresh animation.
     */
    private void updateProgressBar() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Hide progress bar view
                FragmentAnnouncement.progressBar.setVisibility(View.GONE);
                FragmentAnnouncement.pullToRefresh.setRefreshing(false);
            }
        });
    }


    @NonNull
    @Override
    public AnnouncementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // attachToRoot is false so that RecyclerView attaches the row itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, parent,
                false);

        return new AnnouncementViewHolder(LayoutInflater.from(parent.getContext()), parent, view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnouncementViewHolder holder, int position) {
        if (this.mData.size() > 0) {

            // The raw stored date string is reformatted by Util.parseDate before it is shown.
            String parsedDate = Util.parseDate(mData.get(position).getDate());
            // format date
            holder.tDate.setText(parsedDate);
            holder.tBody.setText(mData.get(position).getBody());

            // Headers longer than 73 characters are cut to their first 73 and get "..." appended,
            // so a 100-character header shows as 76 characters.
            if (mData.get(position).getHeader().length() > 73) {
                holder.tHeader.setText(mData.get(position).getHeader().substring(0, 73) + "...");
            } else {
                holder.tHeader.setText(mData.get(position).getHeader());
            }

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class AnnouncementViewHolder extends RecyclerView.ViewHolder {


        private TextView tDate;
        private TextView tHeader;
        private TextView tBody;

        /**
         * A row click passes the texts currently shown in the row, so for long headers the header
         * extra carries the truncated form.
         */
        public AnnouncementViewHolder(LayoutInflater inflater, ViewGroup parent, View itemView) {
            super(itemView);

            tDate = itemView.findViewById(R.id.date_announcement);
            tHeader = itemView.findViewById(R.id.header_announcement);
            tBody = itemView.findViewById(R.id.body_announcement);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, AnnouncementActivity.class);
                    intent.putExtra("tDate", tDate.getText().toString());
                    intent.putExtra("tHeader", tHeader.getText().toString());
                    intent.putExtra("tBody", tBody.getText().toString());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Binds the same three views but sets no click listener, so rows built this way do not
         * open AnnouncementActivity.
         */
        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            tDate = itemView.findViewById(R.id.date_announcement);
            this.tHeader = itemView.findViewById(R.id.header_announcement);
            this.tBody = itemView.findViewById(R.id.body_announcement);
        }

    }

}
