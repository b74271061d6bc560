/*
 * Backs a list widget with Subtitles results, each row showing a result's name and sources in
 * player_item_sub.
 */
package com.selritor.sofatv.ExoPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.sofatv.ExoPlayer.model.Subtitles;
import com.selritor.sofatv.R;

import java.util.ArrayList;

/** Online subtitle results: the file name and where it was found. */
public class SubAdapter extends BaseAdapter {

    private final ArrayList<Subtitles> items;
    private final LayoutInflater inflater;

    public SubAdapter(ArrayList<Subtitles> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Subtitles getItem(int position) {
        // Typed as Subtitles, so a click handler can read the chosen result without a cast.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. Both texts are overwritten on every call,
        // so recycled rows show no stale data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.player_item_sub, parent, false);
        }
        Subtitles subtitles = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvSubName)).setText(subtitles.getName());
        ((TextView) convertView.findViewById(R.id.tvSubSource)).setText(subtitles.getSources());
        return convertView;
    }
}
