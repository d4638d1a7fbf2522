/*
 * Array adapter that binds each Session to a SessionCell inflated from cell_session. The
 * constructor takes no items, so callers add them afterwards.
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
import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.ui.view.SessionCell;

public class SessionsAdapter
        extends ArrayAdapter<Session> {

    public SessionsAdapter(final Context context) {
        super(context, R.layout.cell_session);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView,
                        @NonNull final ViewGroup parent) {

        final Session session = getItem(position);

        final SessionCell cell;
        // Inflating with attachToRoot false leaves attaching the cell to the list. A non-null
        // convertView is taken to be a SessionCell and cast without a check, throwing
        // ClassCastException otherwise.
        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            cell = (SessionCell) inflater.inflate(R.layout.cell_session, parent, false);
        } else {
            cell = (SessionCell) convertView;
        }

        cell.setContent(session);

        return cell;
    }

}
