/*
 * A list row showing a session's title, start time and room name, with the time or room line
 * hidden when that value is absent. The session is stored as the view's tag. The title uses the
 * regular Open Sans face and the other two lines use the light face.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.time.DateFormatter;
import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.ui.font.OpenSans;

public class SessionCell extends RelativeLayout {

    public SessionCell(Context context) {
        super(context);
    }

    public SessionCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(Session session) {
        if (session == null) {
            return;
        }

        setTag(session);

        // Only the title view is required here. The time and room views may be missing from the
        // layout, in which case they are skipped.
        TextView titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setTypeface(OpenSans.getRegular(getContext()));
        titleTextView.setText(session.getTitle());

        TextView timeTextView = findViewById(R.id.time_text_view);
        if (timeTextView != null) {
            timeTextView.setTypeface(OpenSans.getLight(getContext()));
            UTCDate startTime = session.getStartTime();
            if (startTime != null) {
                // Setting VISIBLE undoes any GONE left by an earlier session that had no start
                // time.
                timeTextView.setText(DateFormatter.formatEEEdMMMHHmm(getContext(), startTime));
                timeTextView.setVisibility(View.VISIBLE);
            } else {
                timeTextView.setVisibility(View.GONE);
            }
        }

        TextView roomNameTextView = findViewById(R.id.room_name_text_view);
        if (roomNameTextView != null) {
            String roomName = session.getRoomName();
            // Blank room names count as absent, so a name made only of spaces hides the line as
            // well.
            if (StringValidator.isNotBlank(roomName)) {
                roomNameTextView.setTypeface(OpenSans.getLight(getContext()));
                roomNameTextView.setText(roomName);
                roomNameTextView.setVisibility(View.VISIBLE);
            } else {
                roomNameTextView.setVisibility(View.GONE);
            }
        }
    }

}
