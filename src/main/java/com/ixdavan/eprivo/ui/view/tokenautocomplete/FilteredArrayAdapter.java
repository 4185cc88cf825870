/*
 * Filters a list of objects for an autocomplete field. The constructor keeps two copies of the
 * list: the adapter's shown list, which filtering clears and refills, and a fixed pool that the
 * filter always searches. performFiltering builds the matches from the pool, or takes the default
 * suggestions when the text is blank. publishResults then swaps the matches into the shown list
 * and remembers the text that produced them.
 */
package com.ixdavan.eprivo.ui.view.tokenautocomplete;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An array adapter whose filter keeps the objects that {@link #keepObject} accepts for the typed
 * text, sorted by {@link #getComparator}. With no text typed it offers the default suggestions,
 * when there are any.
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> mOriginalObjects;
    private AppFilter mFilter;

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        // Each copy is its own list, so later changes to the caller's list reach neither of them.
        super(context, resource, new ArrayList<>(objects));
        mOriginalObjects = new ArrayList<>(objects);
    }

    /**
     * Whether {@code obj} matches the typed text {@code mask}.
     */
    protected abstract boolean keepObject(T obj, String mask);

    protected boolean hasDefaultSuggestions() {
        return false;
    }

    protected ArrayList<T> getDefaultSuggestions() {
        return null;
    }

    /**
     * The order of the matches for {@code constraint}; null keeps the original order.
     */
    protected Comparator<T> getComparator(String constraint) {
        return null;
    }

    @NonNull
    @Override
    public AppFilter getFilter() {
        // One filter per adapter, made on first use, so getMask always reads the filter that
        // published the shown results.
        if (mFilter == null) {
            mFilter = new AppFilter();
        }
        return mFilter;
    }

    public class AppFilter extends Filter {
        private CharSequence mMask;

        /**
         * The text the shown suggestions were filtered with.
         */
        public CharSequence getMask() {
            return mMask;
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            FilterResults results = new FilterResults();
            // Trimmed, so "  " counts as no text and " ann " is matched as "ann".
            String mask = chars == null ? "" : chars.toString().trim();
            List<T> matches = new ArrayList<>();
            if (TextUtils.isEmpty(mask)) {
                if (hasDefaultSuggestions() && getDefaultSuggestions() != null) {
                    matches.addAll(getDefaultSuggestions());
                }
            } else {
                for (T object : mOriginalObjects) {
                    if (keepObject(object, mask)) {
                        matches.add(object);
                    }
                }
                Comparator<T> comparator = getComparator(mask);
                if (comparator != null) {
                    Collections.sort(matches, comparator);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Keeps the constraint as given, untrimmed, while matching used the trimmed text.
            mMask = constraint != null ? constraint.toString() : null;
            // Notifications stay off during clear and addAll so the list view is told of the
            // change once, after the list holds the new matches.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
