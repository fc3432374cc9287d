/*
 * Lets the user pick phone contacts to check. onCreate asks for the contacts permission,
 * onCreateView wires the list, the select-all box and the check button, and onResume fills the
 * shared contacts list from the phone once the permission is granted. checkSelectedContacts then
 * rebuilds numbersToImport from the selected contacts, saving each accepted one to the database,
 * and opens the result page on top of this one.
 */
package com.telleza.aecphonebook.ui.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.MainActivity;
import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.adapter.ContactAdapter;
import com.telleza.aecphonebook.model.Contact;
import com.telleza.aecphonebook.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts with a checkbox each. The check button stores every selected number
 * that Util.convertNumber accepts, keeps it in numbersToImport and opens CheckedContactsFragment,
 * which asks the number check service for their operators.
 */
public class FragmentContact extends Fragment {

    /**
     * Static so CheckedContactsFragment can read it; checkSelectedContacts replaces it with a new
     * list on each check.
     */
    public static List<Integer> numbersToImport = new ArrayList<>();

    /**
     * The same list object is handed to ContactAdapter, so filling it in onResume and calling
     * notifyDataSetChanged updates the screen.
     */
    private final List<Contact> contacts = new ArrayList<>();
    private ContactAdapter contactAdapter;

    public static FragmentContact newInstance(int index) {
        return new FragmentContact();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only when the permission is not yet granted; the answer goes to the activity under
        // request code 2, and the contacts are read on the next onResume.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.contacts_recyclerview);
        contactAdapter = new ContactAdapter(getContext(), contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(contactAdapter);

        CheckBox selectAll = view.findViewById(R.id.select_all);
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                contactAdapter.selectAllContacts(isChecked);
            }
        });
        Button checkButton = view.findViewById(R.id.button_check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelectedContacts();
            }
        });
        return view;
    }

    /**
     * Reads the contacts once the permission is there; the permission dialog resumes the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The isEmpty test keeps later resumes from adding the contacts again; a phone with no
        // contacts is queried again on every resume.
        if (contacts.isEmpty() && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Each row is one phone number, so a contact with two numbers is listed twice, ordered
            // by display name.
            Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            int name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int number = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext())
                contacts.add(new Contact(cursor.getString(name), cursor.getString(number)));
            cursor.close();
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void checkSelectedContacts() {
        // A fresh list, so a new check does not carry over numbers from the previous one.
        numbersToImport = new ArrayList<>();
        for (Contact contact : contacts) {
            if (!contact.isSelected())
                continue;
            // 0 means convertNumber rejected the number.
            int number = Util.convertNumber(contact.getCelBroj());
            if (number == 0)
                continue;
            // Stores the converted int written in decimal, so the saved number is the converted
            // one, not the text from the address book.
            MainActivity.db.insertContact(new com.telleza.aecphonebook.helper.db.Contact(contact.getName(), String.valueOf(number)));
            numbersToImport.add(number);
        }
        // Added over the activity's content instead of replacing this page, and put on the back
        // stack so Back returns to the list with its selections.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CheckedContactsFragment())
                .addToBackStack(null)
                .commit();
    }
}
