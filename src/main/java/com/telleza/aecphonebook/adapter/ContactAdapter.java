/*
 * Displays contacts as rows with a checkbox whose state lives in each Contact's selected flag.
 * onBindViewHolder copies the flag into the checkbox and writes user changes back to the same
 * Contact. selectAllContacts sets the flag on every item and then rebinds all rows, so the list
 * passed in is the only store of the selection.
 */
package com.telleza.aecphonebook.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.model.Contact;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> implements View.OnClickListener {

    Context mContext;
    List<Contact> mData;

    public ContactAdapter(Context mContext, List<Contact> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.tv_name.setText(mData.get(position).getName());
        holder.tv_phone.setText(mData.get(position).getCelBroj());
        // The old listener is removed first because the holder may be recycled; otherwise
        // setChecked would fire it and write this row's state into the previously bound Contact.
        holder.cb_selected.setOnCheckedChangeListener(null);
        holder.cb_selected.setChecked(mData.get(position).isSelected());
        holder.cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.w("CHECKBOX", isChecked + "");
                // position is the one captured at bind time, so the change goes to the item this
                // row was last bound to.
                mData.get(position).setSelected(isChecked);
            }
        });

    }

    public void selectAllContacts(boolean check) {
        for (Contact c : mData) {
            c.setSelected(check);
            Log.w("CALLEDDDDDDDDDD", "");
        }

        // Rebinding makes the visible checkboxes reflect the new flags.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_phone;
        private ImageView img;
        private CheckBox cb_selected;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.name_contact);
            tv_phone = itemView.findViewById(R.id.phone_contact);
            img = itemView.findViewById(R.id.img_contact);
            cb_selected = itemView.findViewById(R.id.checkbox);

        }
    }

}
