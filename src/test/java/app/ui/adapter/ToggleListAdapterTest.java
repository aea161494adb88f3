/*
 * Checks one ToggleListAdapter row on its own, without any activity. The row binds the item's
 * title, detail text and icon, starts with the detail hidden, and toggles the detail and the arrow
 * icon each time the expand icon is clicked.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.ArrayList;
import java.util.List;
import model.ListItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToggleListAdapterTest {

  @Test
  public void rowsShowTheItemAndTheExpandIconTogglesItsDetail() {
    Context context = RuntimeEnvironment.getApplication();
    // The application context is given the app theme before rows are inflated from its layout.
    context.setTheme(R.style.AppBaseTheme);
    ToggleListAdapter adapter = new ToggleListAdapter(context, R.layout.toggle_item_layout,
        new ArrayList<>(List.of(new ListItem("Present simple", "I work.", R.drawable.notes),
            new ListItem("Past simple", "I worked.", R.drawable.star))));
    // Position 1 binds the second item, so the row must show Past simple and not the first entry.
    View row = adapter.getView(1, null, new ListView(context));
    TextView detail = row.findViewById(R.id.itemDetails);

    assertEquals("Past simple", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
    assertEquals("I worked.", detail.getText().toString());
    assertEquals(R.drawable.star, TestApp.icon(row, R.id.icon));
    // The detail text is bound even while it is hidden.
    assertEquals(View.GONE, detail.getVisibility());

    row.findViewById(R.id.expandIcon).performClick();
    assertEquals(View.VISIBLE, detail.getVisibility());
    assertEquals(R.drawable.up_arrow, TestApp.icon(row, R.id.expandIcon));

    // A second click restores the hidden state and the down arrow, so the icon toggles rather than
    // only opening.
    row.findViewById(R.id.expandIcon).performClick();
    assertEquals(View.GONE, detail.getVisibility());
    assertEquals(R.drawable.down_arrow, TestApp.icon(row, R.id.expandIcon));
  }
}
