/*
 * Shows three child screens (orders, trips and pre-assigned orders) as swipeable pages with
 * matching tabs. onViewCreated finds the views, builds a ViewPagerAdapter filled with new page
 * fragments, and links the tab strip to the pager, so tab labels come from the adapter's titles.
 * The remaining lifecycle overrides only log and call through to the superclass.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import isi.technology.buffalotransportation.R;

import java.util.ArrayList;
import java.util.List;

public class RouteFragment extends BaseFragment {

    private final String                            TAG = "ISI_ROUTE_FRAGMENT";

    private TabLayout                               tab_layout;

    private ViewPager                               viewpager;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.w(TAG,"onViewCreated");

        setUIContent(view);

        // Must run after setUIContent, which assigns viewpager, and before setupWithViewPager,
        // which builds one tab per adapter page using getPageTitle.
        setupViewPager(viewpager);

        tab_layout.setupWithViewPager(viewpager);

        // Every callback is empty, so this listener adds no behaviour of its own.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onResume() {
        Log.w(TAG,"onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.w(TAG,"onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.w(TAG,"onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.w(TAG,"onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG,"onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUIContent(View view) {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    /**
     * Uses the child fragment manager so the pages are nested inside this fragment and follow its
     * lifecycle. The order of the addFragment calls fixes both page position and tab order.
     */
    private void setupViewPager(ViewPager viewPager)
    {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new OrdersFragment(), "Order view");
        adapter.addFragment(new TripFragment(), "Trip view");
        adapter.addFragment(new PreAssignedOrdersFragment(), "PreAssigned");
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds pages in two parallel lists, where index i of each describes the same page;
     * addFragment appends to both together to keep them the same length.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instance built in setupViewPager; FragmentPagerAdapter calls this only when
         * the manager does not already hold a fragment for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        public void addFragment(Fragment fragment, String title)
        {
            fragmentList.add(fragment);
            fragmentTitles.add(title);
        }
    }
}
