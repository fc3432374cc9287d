/*
 * Lists Settings entries by name; tapping a row opens AnnouncementActivity with the row's
 * displayed name sent as the "tDate" extra. onCreateViewHolder always uses the three-argument
 * holder constructor, the only one that installs the click listener. The single-argument
 * constructor only looks up the text view and leaves the row with no click action.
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

import com.telleza.aecphonebook.AnnouncementActivity;
import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.model.Settings;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    Context mContext;
    List<Settings> mData;

    public SettingsAdapter(Context mContext, List<Settings> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_settings,viewGroup,false);
        // The inflater and parent passed here are not used by the constructor; only the inflated
        // item view is.
        return new SettingsViewHolder(LayoutInflater.from(viewGroup.getContext()),viewGroup, v );
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder settingsViewHolder, int i) {
        settingsViewHolder.tName.setText(mData.get(i).getName());
    }


    @Override
    public int getItemCount() {
        return mData.size() ;
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder{

        private  TextView tName;
        public  SettingsViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, View itemView){
            super(itemView);
            tName=itemView.findViewById(R.id.settings_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, AnnouncementActivity.class);
                    // The value is read from the text view at click time, so it is whatever name
                    // was last bound to this recycled row.
                    intent.putExtra("tDate",tName.getText().toString() );
                    context.startActivity(intent);
                }
            });

        }

        public SettingsViewHolder(View itemView) {
            super(itemView);
            tName = itemView.findViewById(R.id.settings_name);
        }

    }
}
