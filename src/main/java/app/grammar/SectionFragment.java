/*
 * Displays one grammar section's HTML in a WebView, with a progress bar shown until loading
 * finishes. newInstance stores the HTML in the arguments under section_data, and onCreateView
 * reads it back, picks a light or dark layout from the theme preference and, for the dark theme,
 * rewrites the HTML before loading it.
 */
package app.grammar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

public class SectionFragment extends Fragment {
    ProgressBar progressBar;
    WebView webView;
    String sectionData = "";

    public static SectionFragment newInstance(String sectionData) {
        SectionFragment fragment = new SectionFragment();

        Bundle args = new Bundle();
        args.putString("section_data", sectionData);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // A missing arguments Bundle throws here and is only printed, so sectionData keeps its
        // empty default.
        try {
            sectionData = bundle.getString("section_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String theme = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("theme_preference_updated", "1");
        View viewFulLContent;
        if (theme.equals("2"))
            viewFulLContent = inflater.inflate(R.layout.grammar_section_darkmode, container, false);
        else
            viewFulLContent = inflater.inflate(R.layout.grammar_section, container, false);
        // change progress to VISIBLE
        progressBar = viewFulLContent.findViewById(R.id.sectionProgress);
        progressBar.setVisibility(View.VISIBLE);
        webView = viewFulLContent.findViewById(R.id.grammarweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress is reported from 0 to 100, so the bar hides only once loading is
                // complete.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        if (theme.equals("2")) {
            // The dark page is wrapped in a full document whose excss.css stylesheet link is
            // relative and so is resolved against the asset base URL passed to
            // loadDataWithBaseURL.
            stringBuilder.append("<html>  <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=stylesheet href='excss.css'></head><body>");
            System.out.println(sectionData);
            // These replacements match exact attribute text, case included, so color='Blue' and
            // color='blue' get different colours and any other spelling is left unchanged.
            sectionData = sectionData.replace("color='Blue'", "color='#bcbcbc'");
            sectionData = sectionData.replace("color='blue'", "color='#20b592'");
            sectionData = sectionData.replace("style=\"color: #000080;\"", "style=\"color: #20b57c;\"");
            stringBuilder.append(sectionData + "</br></br> </br>");
            stringBuilder.append("</body></html>");
        } else
            stringBuilder.append(sectionData);

        webView.loadDataWithBaseURL("file:///android_asset/", stringBuilder.toString(), "text/html", "UTF-8", "");
        return viewFulLContent;
    }
}
