/*
 * Shows a two-page pager whose pages each hold a text and a button that opens the store. The
 * adapter makes one PageFragment per position and passes the position in its arguments;
 * PageFragment picks its text, button label and link from it. The page the pager opens on comes
 * from a static field set before the view is made.
 */
package jalrebex.piano.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jalrebex.piano.R;

public class ViewPagerFragment extends Fragment {
    /**
     * Static, so callers choose with setCurrentItem the page that the next instance opens on.
     */
    private static int currentItem = 0;
    /**
     * Page positions; RATING 0 and MORE_APPS 1 match NUM_ITEMS 2.
     */
    public static final int RATING = 0;
    public static final int MORE_APPS = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager, container, false);

        ViewPager viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(new MyPagerAdapter(getFragmentManager()));
        // Read when the view is made, so setCurrentItem only affects pagers created afterwards.
        viewPager.setCurrentItem(currentItem);

        return view;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private static final int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // A new page is built for each call; its content depends only on the "position"
            // argument.
            Fragment page = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            page.setArguments(args);
            return page;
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

                // Positions outside the two pages get an empty title.
                default:
                    return "";
            }
        }
    }


    public static void setCurrentItem(int pos) {
        currentItem = pos;
    }

    /**
     * One page: its text and a button that opens the store, on this app's page to rate it or on
     * the maker's page.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.page, container, false);
            // Any position other than RATING shows the more-apps content.
            final boolean bRating = getArguments().getInt("position") == RATING;

            ((TextView) view.findViewById(R.id.page_text)).setText(bRating ? R.string.rating_text : R.string.more_apps_text);
            Button button = view.findViewById(R.id.page_button);
            button.setText(bRating ? R.string.rate : R.string.show_apps);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rating link uses a market: URI with this app's package name; the other
                    // link comes from a string resource.
                    String url = bRating ? "market://details?id=" + getActivity().getPackageName() : getString(R.string.more_apps_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            return view;
        }
    }
}
