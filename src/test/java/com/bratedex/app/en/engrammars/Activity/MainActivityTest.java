package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void firstStartExtractsTheDatabaseAndShowsSevenTabs() {
    MainActivity activity = TestApp.startMain().get();

    assertTrue(new File(activity.getFilesDir(), "engrammar").exists());
    assertTrue(TensePrefs.getPrefBoolean(activity, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false));
    assertNotNull(ShadowDialog.getLatestDialog()); // "Extracting..." shown, then dismissed
    assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    ViewPager pager = activity.findViewById(R.id.viewPager);
    assertEquals(7, pager.getAdapter().getCount());
    assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
  }
}
