/*
 * Renders an activity's window into a PNG file and collects the visible texts of a view tree.
 */
package com.bratedex.app.en.engrammars;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Shadows;

/** Test helper: draws an activity's window into a PNG and lists the texts it shows. Needs @GraphicsMode(NATIVE). */
public final class Screenshots {
  private Screenshots() {}

  public static File save(Activity activity, String name) throws IOException {
    // Runs queued main-looper work first, so the picture shows the settled screen.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size; a view that was never laid out has zero
    // size, which createBitmap rejects.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The directory comes from the screenshot.dir property, defaulting to target/screenshots.
    File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    return out;
  }

  /** The texts of the shown TextViews (buttons and tabs included), in layout order. */
  public static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    // A hidden or gone view drops its whole subtree.
    if (view.getVisibility() != View.VISIBLE) return texts;
    // Empty texts are skipped.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // Depth-first, so a parent's text comes before its children's.
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }
}
