/*
 * Supplies the app's top-level tabs: each position from 0 to 6 maps to a fixed fragment, and the
 * page count and titles come from the titles list. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means
 * only the visible tab's fragment is resumed, and the others go no further than started.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.grammar.GrammarFragment;
import app.grammar.IdiomFragment;
import app.grammar.IrregularVerbFragment;
import app.grammar.PhraseVerbFragment;
import app.grammar.PracticeCompletedFragment;
import app.grammar.PracticeHomeFragment;
import app.grammar.PracticeSubjectFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    ArrayList arguments;
    ArrayList titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList titles, ArrayList arguments) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.arguments = arguments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < this.titles.size()) {
            return (CharSequence) this.titles.get(position);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 6 falls to the default and gets PracticeSubjectFragment.newInstance(),
        // the same page as position 1. A titles list longer than seven entries therefore repeats
        // that tab.
        switch (position) {
            case 0:
                return GrammarFragment.newInstance();
            case 1:
                return PracticeSubjectFragment.newInstance();
            case 2:
                return PracticeHomeFragment.newInstance();
            case 3:
                return PracticeCompletedFragment.newInstance();
            case 4:
                return IrregularVerbFragment.newInstance();
            case 5:
                return IdiomFragment.newInstance();
            case 6:
                 return PhraseVerbFragment.newInstance();
            default:
                return PracticeSubjectFragment.newInstance();
        }
    }
}
