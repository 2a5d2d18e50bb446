package jalrebex.piano.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalrebex.piano.R;

public class ViewPagerFragment extends Fragment {
    /**
     * Static, so every instance opens on the same page; setCurrentItem leaves it unchanged, so it
     * stays 0.
     */
    private static int currentItem = 0;
    /**
     * Page positions; getPageTitle maps them to titles.
     */
    public static final int RATING = 0;
    public static final int MORE_APPS = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager, container, false);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(new MyPagerAdapter(getFragmentManager()));
        viewPager.setCurrentItem(currentItem);

        return view;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Two pages, one for each position constant.
         */
        private static final int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            return null;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case RATING:
                    return getResources().getString(R.string.information);

                case MORE_APPS:
                    return getResources().getString(R.string.more_apps);

                default:
                    // Any position past the two known pages gets an empty title.
                    return "";
            }
        }
    }


    public static void setCurrentItem(int pos) {
    }
}
