/*
 * Feeds a ViewPager2 one fragment per tab, taken from a list kept in the order addFragment was
 * called. The item count is the list size, and createFragment returns the stored instance at that
 * position.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the search result screen, one fragment per tab, in the order they were added.
 */
public class SearchResAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public SearchResAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Does not notify the adapter, so the pager sees the fragment only when it next reads the
     * count.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position n maps to the n-th fragment added.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
