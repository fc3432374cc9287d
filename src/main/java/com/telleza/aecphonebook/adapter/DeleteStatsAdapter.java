/*
 * Shows a RecyclerView list of MonthDelete entries, one row per month, with a label from
 * Util.parseMonth and a checkbox that mirrors the entry's delete flag. Ticking or clearing the
 * checkbox writes the new state straight back into the shared list, so whoever owns that list can
 * later read which months were marked. setmData replaces the backing list and clearmData empties
 * the current one; neither calls a notify method, so the view only changes once the caller signals
 * the adapter.
 */
package com.telleza.aecphonebook.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.model.MonthDelete;
import com.telleza.aecphonebook.util.Util;

import java.util.List;

public class DeleteStatsAdapter extends RecyclerView.Adapter<DeleteStatsAdapter.MyViewHolder> {

    Context mContext;
    List<MonthDelete> mData;

    public DeleteStatsAdapter(Context context, List<MonthDelete> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.month_delete_item,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.monthTextView.setText(Util.parseMonth(mData.get(position).getMonth()));
        // The listener is removed before setChecked because a recycled holder still carries the
        // listener of the row it showed before; without this, restoring the state would fire that
        // old listener and overwrite the other row's flag.
        myViewHolder.checkBox.setOnCheckedChangeListener(null);
        myViewHolder.checkBox.setChecked(mData.get(position).isDelete());
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.w("CHECKBOX",""+isChecked);
                // The flag is stored on the list element itself, so the selection lives in the
                // model and survives row recycling.
                mData.get(position).setDelete(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public  void  setmData(List<MonthDelete> data){
        this.mData = data;
    }

    public void clearmData(){
        this.mData.clear();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView monthTextView;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            monthTextView = itemView.findViewById(R.id.month_delete);
            checkBox = itemView.findViewById(R.id.checkbox_delete);
        }
    }

}
