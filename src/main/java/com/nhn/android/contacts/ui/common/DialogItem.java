/*
 * Item for a list dialog that supplies its own label through getText and handles its own click as
 * a DialogInterface.OnClickListener. ItemArrayAdapter shows a list of such items using the
 * platform's select_dialog_item row layout.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * item type 정의
 */
public interface DialogItem extends DialogInterface.OnClickListener {
    public String getText();

    class ItemArrayAdapter<T extends DialogItem> extends ArrayAdapter<T> {

        public ItemArrayAdapter(Context context, List<T> objects) {
            super(context, android.R.layout.select_dialog_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses a recycled row when one is given; the row's root is cast to TextView and its
            // text set from the item's getText.
            if (convertView == null) {
                convertView = (TextView) mInflater.inflate(android.R.layout.select_dialog_item, null);
            }

            ((TextView) convertView).setText(getItem(position).getText());

            return convertView;
        }
    }
}
