/*
 * A bottom-bar button that shows one navigation item's icon and title, inflating its own layout
 * into itself when constructed. setNavigationItem fills in the icon and text and tints the icon
 * white. setSelected then switches between the item's filled and plain icons and between bold and
 * normal title weight. With no item set, selection changes only the title weight.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;

public class BottomNavigationItemButton extends LinearLayout {

    private NavigationItem item;

    private ImageView imageView;
    private TextView titleTextView;

    public BottomNavigationItemButton(Context context) {
        super(context);
        init();
    }

    public BottomNavigationItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavigationItemButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            if (imageView != null && item != null) {
                imageView.setImageDrawable(item.getDrawableFilled());
            }
            if (titleTextView != null) {
                // Bold is applied on top of the regular Open Sans face, and the unselected branch
                // resets it to normal weight.
                titleTextView.setTypeface(OpenSans.getRegular(getContext()), Typeface.BOLD);
            }
        } else {
            if (imageView != null && item != null) {
                imageView.setImageDrawable(item.getDrawable());
            }
            if (titleTextView != null) {
                titleTextView.setTypeface(OpenSans.getRegular(getContext()), Typeface.NORMAL);
            }
        }
    }

    /**
     * If the inflater service is unavailable, both child views stay null, and every method that
     * uses them checks for null first.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        View view = inflater.inflate(R.layout.view_bottom_navigation_item_button, this);
        imageView = view.findViewById(R.id.image_view);
        titleTextView = view.findViewById(R.id.title_text_view);
        // setTextSize with a bare number uses scaled pixels, so the title is 10sp whatever the
        // layout file specifies.
        titleTextView.setTextSize(10);
    }

    public NavigationItem getNavigationItem() {
        return item;
    }

    /**
     * Passing null stores null but leaves the previous icon and title on screen.
     */
    public void setNavigationItem(NavigationItem item) {
        this.item = item;

        if (item == null) {
            return;
        }

        if (imageView != null) {
            imageView.setImageDrawable(item.getDrawable());
            // The white tint belongs to the ImageView, not the drawable, so it still applies after
            // setSelected swaps the drawables.
            imageView.setColorFilter(Color.WHITE);
        }

        if (titleTextView != null) {
            titleTextView.setText(item.getTitle());
        }
    }

}
