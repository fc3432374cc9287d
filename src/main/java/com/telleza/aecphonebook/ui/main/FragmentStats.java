/*
 * Shows per-month call statistics in a list and refreshes them by importing the call log and
 * asking a number-check web service which provider each called number belongs to. Both the
 * pull-to-refresh gesture and the statistics button start a worker thread that reads the call log
 * into MainActivity.db, collects the distinct stored numbers and hands them to updateStats.
 * updateStats sends one asynchronous OkHttp request and writes each returned provider back into
 * the database. Every view change made from those threads or from the OkHttp callback is posted to
 * the main looper, and the months list is refreshed through dataSetChanged. The view field, set in
 * onCreateView, must exist before any of these threads run, since they take their context from it.
 */
package com.telleza.aecphonebook.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telleza.aecphonebook.MainActivity;
import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.adapter.CheckedContactsAdapter;
import com.telleza.aecphonebook.adapter.MonthsAdapter;
import com.telleza.aecphonebook.helper.NumberCheckCommunication;
import com.telleza.aecphonebook.helper.NumberCheckParser;
import com.telleza.aecphonebook.helper.db.Statistics;
import com.telleza.aecphonebook.model.Month;
import com.telleza.aecphonebook.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.xml.sax.SAXException;

/**
 * A pager tab; SectionsPagerAdapter creates it for position 1.
 */
public class FragmentStats extends Fragment {
    /**
     * Root of the inflated layout; worker threads, showToast and isNetworkAvailable take their
     * context from it, so onCreateView must set it before any of them run.
     */
    View view;
    TextView textViewWait;
    private RecyclerView recyclerView;
    MonthsAdapter monthsAdapter;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    /**
     * Months shown in the list; reassigned from MainActivity.db on worker threads and read later
     * by the OkHttp callback in updateStats.
     */
    List<Month> monthList;
    List<Statistics> statisticsList;
    Button statisticsButton;
    TextView textView;
    ArrayList<Integer> numbers;

    /**
     * Creates the fragment for the pager; no argument bundle is attached, so every instance starts
     * the same.
     */
    public static FragmentStats newInstance(int index) {
        FragmentStats fragment = new FragmentStats();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.stats_fragment, container, false);
        final TextView textInfo = view.findViewById(R.id.text_info); //show when CallLog is empty (null)
        statisticsButton = view.findViewById(R.id.button_stats); //Calculate statistics if possible
        progressBar = view.findViewById(R.id.progressBar);
        textViewWait = view.findViewById(R.id.wait); //"Please Wait"

        /*-------------------SWIPE REFRESH LAYOUT------------------------*/
        refreshLayout = view.findViewById(R.id.pullToRefreshMonths);

        /*-------------------RECYCLER VIEW-----------------------*/
        recyclerView = view.findViewById(R.id.months_recyclerview);
        // The first months are read from the database synchronously on the main thread; their
        // count decides below whether the list or the empty-state text and button are shown.
        monthList = MainActivity.db.getMonthlyStats();
        monthsAdapter = new MonthsAdapter(getContext(), monthList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recyclerview_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(monthsAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Call-log and database work runs off the main thread, so each view change inside
                // this runnable is posted to the main looper.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetworkAvailable()) {
                            showToast("Обработувањето на статистиката е во тек. Ве молиме почекајте!");
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setVisibility(View.INVISIBLE);
                                }
                            });
                            // The call log is read before the statistics are queried, so numbers
                            // from newly imported calls are included; the application context
                            // stays usable even if the fragment detaches meanwhile.
                            Util.getCallLogs(view.getContext().getApplicationContext());
                            statisticsList = MainActivity.db.getAllStatistics();
                            // Putting the rows in a HashSet drops entries that Statistics.equals
                            // treats as equal, so repeated rows are not sent twice.
                            HashSet<Statistics> uniqueItems = new HashSet<>(statisticsList);
                            ArrayList<Integer> numberList = new ArrayList<>();
                            // monthList is reloaded here so that updateStats, called with false,
                            // can push these fresh months to the adapter once the service answers.
                            monthList = MainActivity.db.getMonthlyStats();
                            for (Statistics statistics :
                                    uniqueItems) {
                                // Each stored number must be a plain decimal int; any other
                                // characters make parseInt throw NumberFormatException on this
                                // thread.
                                numberList.add(Integer.parseInt(statistics.getNumber()));
                            }
                            updateStats(numberList, false);
                        } else {
                            showToast("Пресметувањето на статистиката бара активна податочна конекција!");
                            // Posted to the main looper, like the other view changes here.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    }
                });
                thread.start();
            }
        });

        // Empty state: with no months yet, the info text and the button that starts the first
        // calculation are shown instead of the list.
        if (monthList.size() > 0) {
            textInfo.setVisibility(View.GONE);
            statisticsButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textInfo.setVisibility(View.VISIBLE);
            statisticsButton.setVisibility(View.VISIBLE);
        }
        statisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same import-and-check sequence as the refresh gesture, but uses the
                // progress bar and the empty-state views as feedback.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetworkAvailable()) {
                            showToast("Податоците се обработуваат...");
                            // The thread and its posts use the main looper and the view's context,
                            // since getContext() returns null once the user leaves and the
                            // fragment is detached.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.VISIBLE);
                                    statisticsButton.setVisibility(View.GONE);
                                    textInfo.setVisibility(View.GONE);
                                }
                            });
                            // Runs on this thread after the progress-bar change has been posted;
                            // the months are read only after it returns.
                            Util.getCallLogs(view.getContext().getApplicationContext());
                            showToast("Ве молиме почекајте!");
                            monthList = MainActivity.db.getMonthlyStats();
                            // The list is only rebuilt when the import produced at least one
                            // month; otherwise the progress bar is hidden and the button and info
                            // text show again.
                            if (monthList.size() > 0) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.VISIBLE);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                        monthsAdapter = new MonthsAdapter(getContext(), monthList);
                                        DividerItemDecoration itemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
                                        itemDecoration.setDrawable(view.getResources().getDrawable(R.drawable.recyclerview_divider));
                                        // Added only if onCreateView's divider is not there.
                                        if (recyclerView.getItemDecorationCount() == 0)
                                            recyclerView.addItemDecoration(itemDecoration);
                                        recyclerView.setAdapter(monthsAdapter);
                                        textInfo.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        statisticsButton.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        // Reads the months from the database again rather than
                                        // reusing monthList, and dataSetChanged posts one more
                                        // update that replaces the adapter's data with them.
                                        dataSetChanged(MainActivity.db.getMonthlyStats());
                                    }
                                });
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        statisticsButton.setVisibility(View.VISIBLE);
                                        textInfo.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            // Statistics are read after the import whether or not any month was
                            // found, so the service is still queried in the empty case.
                            statisticsList = MainActivity.db.getAllStatistics();
                            HashSet<Statistics> uniqueItems = new HashSet<>(statisticsList);
                            ArrayList<Integer> numberList = new ArrayList<>();
                            for (Statistics statistics :
                                    uniqueItems) {
                                numberList.add(Integer.parseInt(statistics.getNumber()));
                            }
                            // Passing true tells updateStats not to push monthList again, since
                            // the list was already rebuilt above.
                            updateStats(numberList, true);
                        } else
                            showToast("Пресметувањето на статистиката бара активна податочна конекција!");
                    }
                });
                thread.start();
            }

        });
        return view;
    }

    /**
     * Shows a long toast from any thread: the anonymous Handler is bound to the main looper, and
     * sending it an empty message makes handleMessage run there.
     */
    void showToast(final String message) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Also hides the static progress bar held by FragmentAnnouncement before the toast
                // appears.
                FragmentAnnouncement.progressBar.setVisibility(View.GONE);
                Toast toast = Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG);
                toast.show();
            }
        };

        final Message m = handler.obtainMessage();
        m.sendToTarget();
    }


    /**
     * Sends numberList to the number-check service asynchronously and writes each returned
     * provider into the statistics table. Unless buttonClicked, monthList is pushed to the adapter
     * afterwards.
     */
    private void updateStats(ArrayList<Integer> numberList, boolean buttonClicked) {
        // Handler on the main looper; the OkHttp callbacks below run on OkHttp's own thread and
        // use it for every view change.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Wait state: the spinner turns on, the wait text becomes visible and the list is
                // hidden until endWait reverses all three.
                refreshLayout.setRefreshing(true);
                textViewWait.setVisibility(View.VISIBLE);
                textViewWait.setText("Ве молиме почекајте...");
                recyclerView.setVisibility(View.INVISIBLE);
            }
        });
        NumberCheckCommunication asyncRequest = new NumberCheckCommunication(numberList);
        // enqueue returns at once; the request runs on OkHttp's dispatcher, and either onFailure
        // or onResponse is called when it ends.
        Call call = asyncRequest.call();
        call.enqueue(new okhttp3.Callback() {
            // Ends the request: the spinner stops, the wait text hides and the list shows again.
            final Runnable endWait = new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    textViewWait.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            };

            // On a network failure the list shows again with the connection toast.
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mainHandler.post(endWait);
                showToast("Пресметувањето на статистиката бара активна податочна конекција!");

            }

            public void onResponse(Call call, Response response)
                    throws IOException {
                String fullResponseCode = String.valueOf(response.code());
                if (fullResponseCode.startsWith("4")) {

                } else if (fullResponseCode.startsWith("5")) {

                }
                // The body can be read only once, so it is kept as a string and passed to the
                // parser together with the response.
                String tmpBody = response.body().string();
                try {

                    ArrayList<NumberCheckParser.Contact> contactList = NumberCheckCommunication.getResponse(tmpBody, response);

                    // Contacts that removeDuplicates treats as the same are merged, so each unique
                    // contact's row is written once.
                    Map<String, NumberCheckParser.Contact> uniqueContacts = CheckedContactsAdapter.removeDuplicates(contactList);
                    for (NumberCheckParser.Contact contact :
                            uniqueContacts.values()) {
                        Statistics statistics = new Statistics();
                        statistics.setNumber(contact.fullNumber);
                        // The provider is transferredTo when it is non-null, otherwise assignedTo;
                        // for example, assignedTo "X" with transferredTo "Y" stores "Y".
                        if (contact.transferredTo == null)
                            statistics.setProvider(contact.assignedTo);
                        else
                            statistics.setProvider(contact.transferredTo);
                        // These database writes happen on the OkHttp callback thread, one for each
                        // unique contact.
                        MainActivity.db.updateStatistic(statistics);
                    }
                    // Posted on success too; after a parse error the catches below post it and
                    // show the error toast.
                    mainHandler.post(endWait);

                    // For the refresh gesture, the months loaded before the request are pushed to
                    // the adapter; the button path has already rebuilt it.
                    if (!buttonClicked)
                        dataSetChanged(monthList);

                } catch (SAXException e) {
                    // Reached when the response fails to parse as XML; anything else thrown by
                    // parsing or the database updates goes to the general catch below.
                    e.printStackTrace();
                    mainHandler.post(endWait);
                    showToast("Се случи грешка, ве молиме обидете се подоцна!");
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(endWait);
                    showToast("Се случи грешка, ве молиме обидете се подоцна!");
                }


            }
        });
    }


    /**
     * Posts to the main looper, so worker and OkHttp threads may call it; notifyDataSetChanged
     * after setmData makes the list redraw all of its rows.
     */
    public void dataSetChanged(final List<Month> months) {
        Handler updateUIhandler = new Handler(Looper.getMainLooper());
        updateUIhandler.post(new Runnable() {
            @Override
            public void run() {
                monthsAdapter.clearmData();
                monthsAdapter.setmData(months);
                monthsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Asks for READ_CALL_LOG as soon as the fragment is created, before any view exists, and
        // starts with an empty month list that onCreateView then replaces.
        super.onCreate(savedInstanceState);
        checkPermissionsReadCallLog();
        monthList = new ArrayList<>();
        Log.w("months", "" + monthList.size());
    }

    //Called when permissions are requested with parameters: grantResults and permissions
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 1 is the request code passed by requestReadCallLogPermission.
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before the first result is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(getContext(), "Пермисиите се дозволени!", Toast.LENGTH_SHORT).show();
            } else {
                // User refused to grant permission.
                Toast.makeText(getContext(), "Пермисиите се одбиени!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /*
     * Check if permissions are granted for READ_CALL_LOG
     * */
    private void checkPermissionsReadCallLog() {
        // Check if the READ_CALL_LOG permission is already available.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            // READ_CALL_LOG permission has not been granted.
            requestReadCallLogPermission();
        }
    }

    /*
     * If READ_CALL_LOG permission not granted
     * */
    private void requestReadCallLogPermission() {
        // Both branches ask for READ_CALL_LOG with request code 1, the code
        // onRequestPermissionsResult checks for.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALL_LOG)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CALL_LOG},
                    1);

        } else {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CALL_LOG},
                    1);
        }
    }

    /**
     * Check if network is available and then go forward in the logic
     */
    private boolean isNetworkAvailable() {
        // Reads connectivity from the view's context, so this works only after onCreateView has
        // set view.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
