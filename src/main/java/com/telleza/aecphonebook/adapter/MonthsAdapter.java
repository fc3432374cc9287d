/*
 * Lists Month records as rows showing the parsed month name, outgoing and incoming call time
 * formatted by Month.convertSecondsToTime, and the raw month value. Tapping a row opens
 * StatsActivity with the displayed label as the "monthData" extra and the raw month as
 * "monthNumber". The click handler reads both values back from the row's text views rather than
 * from the list, so whatever onBindViewHolder last wrote is what gets sent. setmData replaces and
 * clearmData empties the backing list without notifying the RecyclerView.
 */
package com.telleza.aecphonebook.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.StatsActivity;
import com.telleza.aecphonebook.model.Month;
import com.telleza.aecphonebook.util.Util;

import java.util.List;

public class MonthsAdapter extends RecyclerView.Adapter<MonthsAdapter.MyViewHolder> {

    Context mContext;
    List<Month> mData;

    public MonthsAdapter(Context context, List<Month> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.month_stats_item,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.monthTextView.setText(Util.parseMonth(mData.get(i).getMonth()));
        myViewHolder.outgoingTextView.setText(Month.convertSecondsToTime(mData.get(i).getOutgoing()));
        myViewHolder.incomingTextView.setText(Month.convertSecondsToTime(mData.get(i).getIncoming()));
        // The raw month value is put in a view so the click handler can retrieve it; the holder
        // keeps no reference to the list or to its position.
        myViewHolder.monthNumberTextView.setText(mData.get(i).getMonth());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public  void  setmData(List<Month> data){
        this.mData = data;
    }

    public void clearmData(){
        this.mData.clear();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView monthTextView;
        private TextView outgoingTextView;
        private  TextView incomingTextView;
        private TextView monthNumberTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            monthTextView = itemView.findViewById(R.id.month_stats);
            outgoingTextView = itemView.findViewById(R.id.outgoing);
            incomingTextView = itemView.findViewById(R.id.incoming);
            monthNumberTextView = itemView.findViewById(R.id.month_number);

            // The listener is attached once when the holder is created rather than on every bind;
            // it stays correct across recycling because it reads the current text only at click
            // time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context,StatsActivity.class);
                    intent.putExtra("monthData",monthTextView.getText().toString() );
                    intent.putExtra("monthNumber",monthNumberTextView.getText().toString());
                    context.startActivity(intent);
                }
            });

        }
    }

}
