/*
 * Shows contacts whose numbers were checked by a remote service, with the operator they are
 * assigned or transferred to. call() enqueues the NumberCheckCommunication request. On success the
 * response is parsed, reduced to one entry per full number by removeDuplicates, and written into
 * MainActivity.db via updateContact; contacts with a nonzero status are then read back and
 * appended to mData on the main thread. insertData and updateData instead replace mData with a
 * given list and dispatch a DiffUtil result. Every request outcome resets the static
 * FragmentContact.numbersToImport.
 */
package com.telleza.aecphonebook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.ContactViewActivity;
import com.telleza.aecphonebook.MainActivity;
import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.helper.DiffUtilCallback;
import com.telleza.aecphonebook.helper.NumberCheckCommunication;
import com.telleza.aecphonebook.helper.NumberCheckParser;
import com.telleza.aecphonebook.helper.db.Contact;
import com.telleza.aecphonebook.ui.main.CheckedContactsFragment;
import com.telleza.aecphonebook.ui.main.FragmentContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xml.sax.SAXException;

public class CheckedContactsAdapter extends RecyclerView.Adapter<CheckedContactsAdapter.MyViewHolder> {

    Context mContext;
    List<Contact> mData;
    private NumberCheckCommunication numberCheckCommunication;

    /**
     * Network-backed form with its own empty list that call() fills. The list-taking constructor
     * keeps the caller's list object, so insertData and updateData then modify that caller's list.
     */
    public CheckedContactsAdapter(Context mContext, NumberCheckCommunication numberCheckCommunication) {
        this.mContext = mContext;
        this.mData = new ArrayList<>();
        this.numberCheckCommunication = numberCheckCommunication;
    }

    public CheckedContactsAdapter(Context mContext, List<Contact> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_checked_contact, parent, false);

        return new MyViewHolder(view);
    }

    public void insertData(List<Contact> contacts) {
        // The diff is computed while mData still holds the old rows; both branches below end with
        // mData holding exactly the given contacts.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtilCallback(mData, contacts));

        if (this.mData.size() == 0) {
            this.mData.addAll(contacts);
        } else {
            this.mData.clear();
            this.mData.addAll(contacts);
        }


        diffResult.dispatchUpdatesTo(this);
    }

    public void updateData(List<Contact> contacts) {

        // The diff is taken before mData is cleared and refilled, so RecyclerView receives per-row
        // insert, remove and change events instead of a full reset.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtilCallback(mData, contacts));

        this.mData.clear();
        this.mData.addAll(contacts);
        diffResult.dispatchUpdatesTo(this);


    }

    public void call() {

        // Callbacks run on an OkHttp thread. The error-status branch posts its UI work; the success
        // branch updates the database on that thread and then posts the new rows and the refresh.
        this.numberCheckCommunication.call().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage();
                Log.w("failure Response", String.valueOf(msg));
                // On a network failure nothing is shown to the user; only the pending numbers list
                // is reset.
                FragmentContact.numbersToImport = new ArrayList<>();


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String statusCode = String.valueOf(response.code());

                // First-digit text check: any 4xx or 5xx status drops the contacts table, shows
                // the fragment's placeholder text and shows a toast, all on the main thread.
                if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
                    response.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.db.dropContactsTable();
                            // show text view
                            CheckedContactsFragment.textView.setVisibility(View.VISIBLE);
                            // show toast message
                            Toast.makeText(mContext, "Се случи грешка, ве молиме обидете се подоцна!",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                    // reset the numbers
                    FragmentContact.numbersToImport = new ArrayList<>();
                } else {
                    String responseData = response.body().string();


                    try {
                        Log.w("try", "IN TRYYYYYYYYYYYYYYY");
                        // The parsed list may contain the same number several times;
                        // removeDuplicates keeps one per number before the database writes.
                        List<NumberCheckParser.Contact> myList = NumberCheckCommunication.getResponse(responseData, response);

                        Map<String, NumberCheckParser.Contact> map = removeDuplicates(myList);
                        // part for saving the data in the db
                        for (NumberCheckParser.Contact c : map.values()) {
                            // Each surviving entry becomes a db Contact, and its number, assigned
                            // operator, transferred operator, transfer date and status are written
                            // with updateContact.
                            Contact contact = new Contact(c.fullNumber, c.assignedTo, c.transferredTo, c.getStatusCode());
                            contact.setPrefrlenDatum(c.prefrlenDatum);
                            // write values to database
                            MainActivity.db.updateContact(contact.getCelBroj(), contact.getDodelenNa(), contact.getPrefrlenVo(), contact.getPrefrlenDatum(), contact.getStatus());
                        }

                    } catch (SAXException e) {
                        Log.w("SAXException", "IN FIRST CATCHHHHHH");

                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        // This runs whether parsing succeeded or threw. Every stored contact with
                        // a nonzero status is appended to mData on the main thread, the pending
                        // numbers are reset and a refresh is posted.
                        try {
                            final List<Contact> checked = new ArrayList<>();
                            for (Contact c : MainActivity.db.getAllContacts()) {
                                if (c.getStatus() != 0) checked.add(c);
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mData.addAll(checked);
                                }
                            });

                            FragmentContact.numbersToImport = new ArrayList<>();
                            dataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        });
    }

    /**
     * Keeps one entry per fullNumber, with dates parsed by new Date(String). The first occurrence
     * is stored. A later one with a transfer date replaces it if the stored one has no date or an
     * earlier one, and a later one without a date is ignored. For example, for one number dated
     * d1, then d2 after d1, then null, the d2 entry remains; if d2 were before d1, the d1 entry
     * would stay.
     */
    public static Map<String, NumberCheckParser.Contact> removeDuplicates(List<NumberCheckParser.Contact> myList) {
        // we store our unique numbers
        Map<String, NumberCheckParser.Contact> map = new HashMap<>();

        // for each item in the list
        for (NumberCheckParser.Contact c : myList) {
            // if the item already exist and our date is not null
            if (map.containsKey(c.fullNumber) && c.prefrlenDatum != null) {
                // if the stored item has no date, or the current one is more recent, replace it
                if (map.get(c.fullNumber).prefrlenDatum == null
                        || new Date(c.prefrlenDatum).after(new Date(map.get(c.fullNumber).prefrlenDatum))) {
                    map.put(c.fullNumber, c);
                }
                // if there the same values but the date in the start is null-> ignore
            } else if (map.containsKey(c.fullNumber) && c.prefrlenDatum == null) ;
                // if the number doesn't exist in the map list, write it
            else {
                map.put(c.fullNumber, c);
            }
        }
        return map;

    }

    /**
     * notifyDataSetChanged must run on the UI thread, hence the post from the network callback.
     */
    public void dataSetChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.tv_name.setText(mData.get(position).getName());
        holder.tv_phone.setText(mData.get(position).getCelBroj());

        // A transferred number shows its new operator in red; otherwise the assigned operator is
        // shown in green.
        if (mData.get(position).getPrefrlenVo() != null) {
            holder.tv_operator.setTextColor(Color.RED);
            holder.tv_operator.setText(mData.get(position).getPrefrlenVo());
        } else {
            holder.tv_operator.setTextColor(Color.parseColor("#32CD32"));
            holder.tv_operator.setText(mData.get(position).getDodelenNa());
        }

        // The listener is replaced on each bind and reads mData at the row's position when it is
        // tapped, which moves can change without a new bind. It passes the number, name and both
        // operator fields to ContactViewActivity.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(mContext, ContactViewActivity.class);
                // send info to other activity
                intent.putExtra("number", mData.get(position).getCelBroj());
                intent.putExtra("name", mData.get(position).getName());
                intent.putExtra("operator", mData.get(position).getDodelenNa());
                intent.putExtra("transferred", mData.get(position).getPrefrlenVo());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name;
        private TextView tv_phone;
        private ImageView img;
        private TextView tv_operator;
        private LinearLayout linearLayout;

        /**
         * Looks up the row views once so that binding does not repeat findViewById.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            tv_name = itemView.findViewById(R.id.name_contact);
            tv_phone = itemView.findViewById(R.id.phone_contact);
            img = itemView.findViewById(R.id.img_contact);
            tv_operator = itemView.findViewById(R.id.operator);
            this.linearLayout = itemView.findViewById(R.id.layoutContact);
        }


        @Override
        public void onClick(View view) {


        }
    }


}
