/*
 * Fills a navigation row from a NavigationItem, colouring it with the item's background and
 * drawing title, icon and chevron in white. It does not inflate anything, so setContent expects
 * the cell to already hold children with the title, icon and chevron ids. A null item leaves the
 * cell exactly as it was.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;

public class SetupWizardNavigationItemCell extends RelativeLayout {

    public SetupWizardNavigationItemCell(Context context) {
        super(context);
    }

    public SetupWizardNavigationItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetupWizardNavigationItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(NavigationItem item) {
        if (item == null) {
            return;
        }

        // The item is kept as the view's tag so code holding only the view can read it back with
        // getTag().
        setTag(item);

        setBackgroundColor(item.getBackgroundColor());

        TextView titleTextView = findViewById(R.id.title_text_view);
        // The title, icon and chevron are all forced white regardless of the item, so the item's
        // background colour has to contrast with white.
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTypeface(OpenSans.getRegular(getContext()));
        titleTextView.setText(item.getTitle());

        ImageView iconImageView = findViewById(R.id.icon_text_view);
        iconImageView.setColorFilter(Color.WHITE);
        // The icon and chevron are only made visible here, never hidden. A null drawable or a
        // behaviour of NAVIGATION_ITEM_BEHAVIOUR_ACTION leaves them as they were.
        if (item.getDrawable() != null) {
            iconImageView.setImageDrawable(item.getDrawable());
            iconImageView.setVisibility(VISIBLE);
        }

        ImageView chevronImageView = findViewById(R.id.chevron_text_view);
        chevronImageView.setColorFilter(Color.WHITE);
        // The chevron image and tint are set for every behaviour; only its visibility depends on
        // the behaviour below.
        chevronImageView.setImageDrawable(Drawables.d(getContext(), "ic_chevron_right"));
        if (item.getBehaviour() != NavigationItem.NAVIGATION_ITEM_BEHAVIOUR_ACTION) {
            chevronImageView.setVisibility(VISIBLE);
        }
    }
}
