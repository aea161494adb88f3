package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.grammar.NoteFragment;
import app.grammar.SectionFragment;

import java.util.ArrayList;

/**
 * Pager for one topic: section pages followed by a single note page. tenseId is passed only to the
 * note.
 */
public class ArgTabPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList arguments;
    ArrayList titles;
    int tenseId;

    public ArgTabPagerAdapter(FragmentManager fm, ArrayList titles, ArrayList arguments, int tenseId) {
        super(fm);
        this.arguments = arguments;
        this.titles = titles;
        this.tenseId = tenseId;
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
        // every page but the last is a section; the last one is the note page
        if (position < this.titles.size() - 1) {
            // arguments must hold at least titles.size() entries. With 3 titles, positions 0 and 1
            // become sections and position 2 becomes the note.
            return SectionFragment.newInstance((String) this.arguments.get(position));
        }
        // With a single title, the only page is this note page.
        return NoteFragment.newInstance((String) this.arguments.get(position), this.tenseId);
    }
}
