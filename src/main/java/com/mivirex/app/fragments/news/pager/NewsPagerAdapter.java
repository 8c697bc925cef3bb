/*
 * Supplies the news pager with one page per sport plus an ALL page at position 0, so every sport
 * sits one position after its list index.
 */
package com.mivirex.app.fragments.news.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivirex.app.api.models.Sport;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private List<Sport> mSportsList;

    public NewsPagerAdapter(FragmentManager supportFragmentManager, List<Sport> sportsList) {
        super(supportFragmentManager);
        mSportsList = sportsList;
    }

    @Override
    public Fragment getItem(int position) {
        NewsPagerFragment newsPagerFragment = NewsPagerFragment.newInstance(position);
        // Constructing the presenter registers it with the new fragment through setPresenter.
        new NewsPagerPresenter(newsPagerFragment);

        Bundle bundle = new Bundle();
        if (position == 0) {
            // Sport id -1 stands for all sports; the page fragment turns it into a null sport id.
            bundle.putInt("sportId", -1);
            bundle.putString("sportName", "ALL");
        } else {
            bundle.putInt("sportId", mSportsList.get(position - 1).getSportId());
            bundle.putString("sportName", mSportsList.get(position - 1).getSportName());
        }
        newsPagerFragment.setArguments(bundle);
        return newsPagerFragment;
    }

    @Override
    public int getCount() {
        // One extra page for ALL, so an empty sports list still gives a single page.
        return mSportsList.size() + 1;
    }

    @Override
    public String getPageTitle(int position) {
        return position == 0 ? "ALL" : mSportsList.get(position - 1).getSportName();
    }
}
