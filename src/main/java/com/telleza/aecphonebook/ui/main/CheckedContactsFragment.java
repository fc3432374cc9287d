/*
 * Shows the result of checking the numbers picked on the contacts page. onCreateView builds a
 * CheckedContactsAdapter around a NumberCheckCommunication for those numbers, attaches it to the
 * list and starts the request, so the list fills when the answer arrives.
 */
package com.telleza.aecphonebook.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.adapter.CheckedContactsAdapter;
import com.telleza.aecphonebook.helper.NumberCheckCommunication;

import java.util.ArrayList;

/**
 * Sends FragmentContact.numbersToImport to the number check service and lists the checked
 * contacts with their operators; textView shows when the service answers with an error.
 */
public class CheckedContactsFragment extends Fragment {

    public static TextView textView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checked_contacts, container, false);
        // Static, so it points to the error label of the most recently created view.
        textView = view.findViewById(R.id.checked_error);
        RecyclerView recyclerView = view.findViewById(R.id.checked_recyclerview);
        CheckedContactsAdapter adapter = new CheckedContactsAdapter(getContext(),
                new NumberCheckCommunication(new ArrayList<>(FragmentContact.numbersToImport)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.call();
        return view;
    }
}
