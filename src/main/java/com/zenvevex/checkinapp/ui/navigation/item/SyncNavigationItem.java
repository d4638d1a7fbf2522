/*
 * A data-group menu entry that starts a synchronization and reports its outcome. Selecting it runs
 * a new Syncer, and the ErrorCode that the Syncer hands back is passed on to the optional
 * Callback. A constructor flag selects between two icon resources. Every instance compares equal
 * to every other, so a collection treats all sync items as one entry.
 */
package com.zenvevex.checkinapp.ui.navigation.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenvevex.checkinapp.common.error.ErrorCode;
import com.zenvevex.checkinapp.net.procedure.syncer.Syncer;
import com.zenvevex.checkinapp.ui.navigation.NavigationAction;
import com.zenvevex.checkinapp.ui.navigation.group.DataNavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.group.base.NavigationGroup;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SyncNavigationItem extends NavigationItem {

    /**
     * Only the three-argument constructor can set this; the two-argument one leaves it false and
     * the standard icon is used.
     */
    private boolean useDrawableCopy = false;
    /**
     * May be null, in which case sync results are dropped.
     */
    private final Callback callback;

    public SyncNavigationItem(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public SyncNavigationItem(Context context, boolean useDrawableCopy, Callback callback) {
        super(context);
        this.useDrawableCopy = useDrawableCopy;
        this.callback = callback;
    }

    @Override
    public String getTitle() {
        return Strings.t(getContext(), "sync");
    }

    @Override
    public Drawable getDrawable() {
        return Drawables.d(getContext(), useDrawableCopy ? "ic_synchronize_copy" : "ic_synchronize");
    }

    @Override
    public NavigationGroup getGroup() {
        return new DataNavigationGroup();
    }

    @Override
    public NavigationAction getAction() {
        return new NavigationAction() {
            @Override
            public void perform() {
                // Each perform creates its own Syncer; the lambda runs when execute reports
                // completion and receives the resulting ErrorCode.
                new Syncer(getContext()).execute(errorCode -> {
                    // The null check lets the item be built without a listener.
                    if (callback != null) {
                        callback.onSyncCompleted(errorCode);
                    }
                });
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SyncNavigationItem;
    }

    @Override
    public int hashCode() {
        return SyncNavigationItem.class.hashCode();
    }

    /**
     * Implemented by the item's owner to learn the ErrorCode of a finished sync.
     */
    public interface Callback {

        void onSyncCompleted(ErrorCode errorCode);

    }

}
