// Replacement for support-v13's FragmentStatePagerAdapter, which no registry here serves: a small
// working pager adapter that adds and removes the pages' android.app.Fragments, on the real
// PagerAdapter. It saves no page state.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are fragments queued in one shared transaction that finishUpdate commits.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter
{
    private final FragmentManager m_FragmentManager;
    private FragmentTransaction m_Transaction;

    public FragmentStatePagerAdapter(FragmentManager fm)
    {
        m_FragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    private FragmentTransaction Transaction()
    {
        if (m_Transaction == null)
            m_Transaction = m_FragmentManager.beginTransaction();
        return m_Transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Asks getItem for a fresh fragment every time, unlike the support library, which reuses
        // the fragment it still holds for that position.
        Fragment fragment = getItem(position);
        Transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Transaction().remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        if (m_Transaction != null)
        {
            m_Transaction.commitNowAllowingStateLoss();
            m_Transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return ((Fragment) object).getView() == view;
    }
}
