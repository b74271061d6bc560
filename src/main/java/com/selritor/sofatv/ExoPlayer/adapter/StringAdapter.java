/*
 * Backs a list widget with a list of strings, each shown in the tvItemName text of a
 * player_item_string row.
 */
package com.selritor.sofatv.ExoPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.sofatv.R;

import java.util.ArrayList;

/** A list of plain entries (menu actions, language names), one text row each. */
public class StringAdapter extends BaseAdapter {

    private final ArrayList<String> items;
    private final LayoutInflater inflater;

    public StringAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced; a new row is inflated only when
        // none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.player_item_string, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvItemName)).setText(items.get(position));
        return convertView;
    }
}
