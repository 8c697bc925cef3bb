/*
 * Turns a list of sports into pager pages, one HomePagerFragment per sport, each titled with its
 * sport's name. Every page gets a HomePagerPresenter and a bundle holding the sport name, which
 * the fragment reads to load its scores.
 */
package com.mivirex.app.fragments.home.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivirex.app.api.models.Sport;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private List<Sport> mSportsList;

    public HomePagerAdapter(FragmentManager fm, List<Sport> sportsList) {
        // FragmentStatePagerAdapter saves and drops page fragments that move out of range, so
        // getItem can run again for the same position.
        super(fm);
        mSportsList = sportsList;
    }

    @Override
    public Fragment getItem(int position) {
        HomePagerFragment pagerFragment = HomePagerFragment.newInstance(position);
        // The presenter registers itself with the fragment
        new HomePagerPresenter(pagerFragment);
        // This bundle replaces the one newInstance set, so the page's arguments carry only the
        // sport name.
        Bundle bundle = new Bundle();
        bundle.putString("sportName", mSportsList.get(position).getSportName());
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Override
    public int getCount() {
        return mSportsList.size();
    }

    @Override
    public String getPageTitle(int position) {
        return mSportsList.get(position).getSportName();

    }
}
