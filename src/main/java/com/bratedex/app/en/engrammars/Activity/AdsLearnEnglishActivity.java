package com.bratedex.app.en.engrammars.Activity;

import android.os.Bundle;

import com.bratedex.app.en.engrammars.R;

import base.BaseActivity;

/**
 * The drawer's "Learn English" screen: a page that carries the banner.
 */
public class AdsLearnEnglishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_english);
        setTitle("Learn English");
        initAds();
        loadBannerAd(this);
    }
}
