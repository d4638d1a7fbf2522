/*
 * Array adapter that binds each Scan to a ScanCell inflated from cell_scan, reusing convertView
 * when the list passes one back.
 */
package com.zenvevex.checkinapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.ui.view.ScanCell;

public class ScansAdapter
        extends ArrayAdapter<Scan> {

    public ScansAdapter(final Context context) {
        super(context, R.layout.cell_scan);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView,
                        @NonNull final ViewGroup parent) {

        final Scan scan = getItem(position);

        final ScanCell cell;
        // Only a null convertView causes inflation. Any other view is cast straight to ScanCell,
        // so this adapter must only receive views of that type, or the cast throws
        // ClassCastException.
        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            cell = (ScanCell) inflater.inflate(R.layout.cell_scan, parent, false);
        } else {
            cell = (ScanCell) convertView;
        }

        cell.setContent(scan);

        return cell;
    }

}
