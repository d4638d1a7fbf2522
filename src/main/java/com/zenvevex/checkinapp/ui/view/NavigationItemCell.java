/*
 * A list row that displays a navigation item: its icon tinted black, its title on a single line
 * cut off with an ellipsis, and an extra external icon for items that report isExternal. The item
 * is stored as the view's tag, so code holding the row can read it back.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;

public class NavigationItemCell extends RelativeLayout {

    public NavigationItemCell(Context context) {
        super(context);
    }

    public NavigationItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(NavigationItem navigationItem) {
        // A null item leaves the row unchanged, including its tag and its old contents.
        if (navigationItem == null) {
            return;
        }

        setTag(navigationItem);

        // Unlike the title and external views, the icon view is not null-checked, so the layout
        // must contain icon_image_view.
        ImageView iconImageView = findViewById(R.id.icon_image_view);
        Drawable drawable = navigationItem.getDrawable();
        // The image is cleared when the item has no drawable, so a row filled earlier does not
        // keep its previous icon.
        if (drawable != null) {
            iconImageView.setImageDrawable(drawable);
            iconImageView.setColorFilter(Color.BLACK);
        } else {
            iconImageView.setImageDrawable(null);
        }

        TextView titleTextView = findViewById(R.id.title_text_view);
        if (titleTextView != null) {
            titleTextView.setMaxLines(1);
            titleTextView.setSingleLine(true);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleTextView.setText(navigationItem.getTitle());
        }

        ImageView externalImageView = findViewById(R.id.external_image_view);
        if (externalImageView != null) {
            // The external icon is loaded by name through Drawables.d. If that resource is
            // missing, the view gets null and is still made visible, showing nothing.
            if (navigationItem.isExternal()) {
                externalImageView.setImageDrawable(Drawables.d(getContext(), "ic_external"));
                externalImageView.setVisibility(VISIBLE);
            } else {
                externalImageView.setVisibility(GONE);
            }
        }
    }

}
