/*
 * Supplies DiffUtil with the sizes and per-position comparisons of an old and a new list of stored
 * contacts, so a RecyclerView can be updated item by item instead of redrawn whole. Both lists are
 * kept by reference and read during the diff, so neither may change until it finishes.
 */
package com.telleza.aecphonebook.helper;

import androidx.recyclerview.widget.DiffUtil;

import com.telleza.aecphonebook.helper.db.Contact;

import java.util.List;
import java.util.Objects;

/**
 * Compares two lists of checked contacts: the same number is the same item, and its contents are
 * the same while name, operators, transfer date and status are.
 */
public class DiffUtilCallback extends DiffUtil.Callback {

    private final List<Contact> oldList;
    private final List<Contact> newList;

    public DiffUtilCallback(List<Contact> oldList, List<Contact> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the number alone: a renamed contact keeps its row and is only rebound, and
        // two null numbers count as the same item.
        return Objects.equals(oldList.get(oldItemPosition).getCelBroj(), newList.get(newItemPosition).getCelBroj());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Contact o = oldList.get(oldItemPosition);
        Contact n = newList.get(newItemPosition);
        return Objects.equals(o.getName(), n.getName())
                && Objects.equals(o.getDodelenNa(), n.getDodelenNa())
                && Objects.equals(o.getPrefrlenVo(), n.getPrefrlenVo())
                && Objects.equals(o.getPrefrlenDatum(), n.getPrefrlenDatum())
                && o.getStatus() == n.getStatus();
    }
}
