package base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratedex.app.en.engrammars.R;

/**
 * Base of the screens with a search or text field: the banner is hidden while the soft keyboard
 * is up (hideAdView) and shown again when it goes (showAdView).
 */
public class BaseActivity2 extends BaseActivity {
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private boolean keyboardShown = false;
    private int fullHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first storage request, code 0. MainActivity answers it and asks again on a denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    protected void initAds() {
        super.initAds();
        setupKeyboardListener();
    }

    /**
     * Watches the content view's layout: the keyboard counts as up while the content view is more
     * than a quarter of the window's height shorter than the tallest it has been.
     */
    protected void setupKeyboardListener() {
        if (keyboardListener != null) {
            return;
        }
        final View content = findViewById(android.R.id.content);
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = content.getHeight();
                fullHeight = Math.max(fullHeight, height);
                boolean shown = fullHeight - height > content.getRootView().getHeight() / 4;
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    if (shown) {
                        hideAdView();
                    } else {
                        showAdView(height);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Called when the keyboard comes up; subclasses hide their banner.
     */
    protected void hideAdView() {
    }

    /**
     * Called with the content view's height when the keyboard goes; subclasses show their banner.
     */
    protected void showAdView(int height) {
    }

    /**
     * The main content is ready: the loading view goes.
     */
    protected void initMainContent2() {
        View loadingView = findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
