package in.belvino.android.library;

// Stand-in replacement for the SectionedMergeAdapter library, which can't be had here: merges
// sections (a header view, then its adapter's rows) into one list; a section without rows is left out.

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class SectionedMergeAdapter extends BaseAdapter {

    private final ArrayList<Section> sections = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SectionedMergeAdapter() {
    }

    public void addSection(Section section) {
        sections.add(section);
        section.adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Section section : sections) {
            final int rows = section.adapter.getCount();
            if (rows > 0) {
                count += 1 + rows;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        final int[] at = locate(position);
        return at[1] < 0 ? null : sections.get(at[0]).adapter.getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        final int[] at = locate(position);
        return at[1] < 0 ? -1 : sections.get(at[0]).adapter.getItemId(at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int[] at = locate(position);
        final Section section = sections.get(at[0]);
        return at[1] < 0 ? section.header : section.adapter.getView(at[1], convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        final int[] at = locate(position);
        return at[1] >= 0 && sections.get(at[0]).adapter.isEnabled(at[1]);
    }

    /**
     * Each section's row types get their own range; headers are never recycled.
     */
    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.adapter.getViewTypeCount();
        }
        return Math.max(1, count);
    }

    @Override
    public int getItemViewType(int position) {
        final int[] at = locate(position);
        if (at[1] < 0) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        final int type = sections.get(at[0]).adapter.getItemViewType(at[1]);
        if (type < 0) {
            return type;
        }
        int offset = 0;
        for (int i = 0; i < at[0]; i++) {
            offset += sections.get(i).adapter.getViewTypeCount();
        }
        return offset + type;
    }

    /**
     * Returns {section index, row in that section}, the row being -1 for the section's header.
     */
    private int[] locate(int position) {
        int remaining = position;
        for (int i = 0; i < sections.size(); i++) {
            final int rows = sections.get(i).adapter.getCount();
            if (rows == 0) {
                continue;
            }
            if (remaining <= rows) {
                return new int[] { i, remaining - 1 };
            }
            remaining -= 1 + rows;
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    public static class Section {

        private final View header;
        private final ListAdapter adapter;

        public Section(View header, ListAdapter adapter) {
            this.header = header;
            this.adapter = adapter;
        }
    }

}
