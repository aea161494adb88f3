/*
 * Runs one multiple-choice practice. onCreate loads every practice row whose lv equals the
 * PRACTICE_LEVEL extra, decodes the q and a6 blobs through MyJNIService.run and then
 * DesDecryptor.decrypt, and builds Question objects with shuffled options. showQuestion renders
 * the question at currentIndex as radio buttons and shows one of three control bars, and every
 * radio selection runs checkAnswer. The level number is also the _id of a practiceHome row: the
 * star button toggles its isdone column, and reaching the last question sets it to 1.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import java.util.ArrayList;
import java.util.Collections;

import base.BaseActivity;

import model.Question;

import grammar.DatabaseManager;
import grammar.DesDecryptor;

/**
 * Handles its own buttons and radio group; onClick routes buttons by view id.
 */
public class GeneralPracticeActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    Button firstCheckButton, secondCheckButton, thirdCheckButton, firstNextButton, secondNextButton, secondPrevButton, firstPrevButton;
    ImageButton bookmarkButton, backButton;
    ImageButton anchorButton;
    TextView questionCounter, questionText, explanationView, titleView;
    RadioGroup optionsGroup;

    /**
     * Taken from the intent; it selects the practice rows and is also used as the practiceHome
     * _id.
     */
    int practiceLevel;

    LinearLayout controller1,controller2,controller3;
    /**
     * Index into questions of the shown question; the next and prev buttons keep it between 0 and
     * size - 1.
     */
    int currentIndex = 0;
    SQLiteDatabase database;
    Context context;

    Cursor cursor = null;
    /**
     * Star state, 1 filled and 0 empty, matching the isdone value last written to practiceHome.
     */
    int bookmarked = 0;
    /**
     * Untyped list holding Question objects, which is why each read casts.
     */
    ArrayList questions = null;
    String themeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // All of setup sits in one try with an empty catch, so a missing extra, a failed decode or
        // an empty result stops setup silently, leaving the screen as far as it got.
        try {
            String prefTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
            if (prefTheme.equals("2")) {
                // Kept for showQuestion, which picks each radio button's text color from it.
                themeValue = prefTheme;
                setTheme(R.style.AppThemeDarkHoloBlueNoActionBar);
                setContentView(R.layout.activity_practice_general_dark);
            } else {
                themeValue = prefTheme;
                setTheme(R.style.AppThemeLightHoloBlueNoActionBar);
                setContentView(R.layout.activity_practice_general);
            }

            anchorButton = findViewById(R.id.anchor_first);
            anchorButton.setVisibility(View.GONE);

            titleView = findViewById(R.id.title);
            titleView.setOnClickListener(this);

            bookmarkButton = findViewById(R.id.bookmark);
            bookmarkButton.setVisibility(View.VISIBLE);
            bookmarkButton.setOnClickListener(this);

            context = this;

            initAds();
            loadBannerAd(this);

            controller1 = findViewById(R.id.controller_1);
            controller2 = findViewById(R.id.controller_2);
            controller3 = findViewById(R.id.controller_3);
            // All three control bars start hidden; showQuestion shows the one that fits the
            // position.
            controller1.setVisibility(View.GONE);
            controller2.setVisibility(View.GONE);
            controller3.setVisibility(View.GONE);

            firstCheckButton = findViewById(R.id.button_check_1);
            firstNextButton = findViewById(R.id.button_next_1);
            firstPrevButton = findViewById(R.id.button_prev_1);

            secondCheckButton = findViewById(R.id.button_check_2);
            secondNextButton = findViewById(R.id.button_next_2);
            secondPrevButton = findViewById(R.id.button_prev_2);

            thirdCheckButton = findViewById(R.id.button_check_3);

            firstCheckButton.setOnClickListener(this);
            firstNextButton.setOnClickListener(this);
            firstPrevButton.setOnClickListener(this);

            secondCheckButton.setOnClickListener(this);
            secondNextButton.setOnClickListener(this);
            secondPrevButton.setOnClickListener(this);

            thirdCheckButton.setOnClickListener(this);

            backButton = findViewById(R.id.button_back);
            backButton.setOnClickListener(this);

            questionCounter = findViewById(R.id.text_view_counter);
            questionText = findViewById(R.id.text_view_current_question);
            explanationView = findViewById(R.id.explanation_view);
            optionsGroup = findViewById(R.id.radio_group_options);

            explanationView.setVisibility(View.GONE);
            optionsGroup.setOnCheckedChangeListener(this);

            //Questions
            questions = new ArrayList();

			Bundle bundle = getIntent().getExtras();
            // getInt returns 0 when the extra is absent.
            practiceLevel = bundle.getInt("PRACTICE_LEVEL");
            bookmarked = bundle.getInt("PRACTICE_IS_BOOKMARK");

            if (bookmarked == 1) {
                bookmarkButton.setImageResource(R.drawable.btn_star_6);
            } else {
                bookmarkButton.setImageResource(R.drawable.btn_star_6_empty);
            }

            String pTitle = bundle.getString("PRACTICE_TITLE");
            titleView.setText(pTitle);

            database = DatabaseManager.getInstance().getDatabase(context);

            String sql = "SELECT *  FROM  practice where lv = " + practiceLevel;
            cursor = database.rawQuery(sql, null);

            if (cursor != null) {
                // moveToFirst runs only when rows exist, and the loop steps once per row, so an
                // empty cursor runs no iterations and is still closed.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }

                for (int i = 0; i < cursor.getCount(); i++) {
                    //Get quiz, answer & explanation text from DB
                    String quiz = DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("q"))));
                    String answer1 = cursor.getString(cursor.getColumnIndex("a1"));
                    String answer2 = cursor.getString(cursor.getColumnIndex("a2"));
                    String answer3 = cursor.getString(cursor.getColumnIndex("a3"));
                    String answer4 = cursor.getString(cursor.getColumnIndex("a4"));
                    String correctAns = cursor.getString(cursor.getColumnIndex("a5"));
                    String explanation = DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("a6"))));

                    //Set Questions object
                    Question question = new Question();
                    question.setAnswer(correctAns);
                    question.setQuestion(quiz);
                    question.setExplanation(explanation);

                    //Set Questions object List
                    if (answer1 != null && answer1.trim().length() > 0) question.getOptions().add(answer1);
                    if (answer2 != null && answer2.trim().length() > 0) question.getOptions().add(answer2);
                    if (answer3 != null && answer3.trim().length() > 0) question.getOptions().add(answer3);
                    if (answer4 != null && answer4.trim().length() > 0) question.getOptions().add(answer4);

                    //Shuffle question options/Answers
                    Collections.shuffle(question.getOptions());

                    //Set list
                    questions.add(question);

                    cursor.moveToNext();
                }
                cursor.close();
            }

            currentIndex = 0;
            // With no rows, get(0) throws, and the empty catch ends setup with every control bar
            // hidden.
            showQuestion((Question) questions.get(0), currentIndex);
        } catch (Exception ex) {}
    }

    /**
     * Renders the question at index current, which callers always pass as currentIndex. Index 0
     * shows controller_1, and any middle index shows controller_2. The last index shows
     * controller_3 and also writes isdone = 1 with a filled star; with 10 questions, index 9 marks
     * the practice done. New RadioButtons get ids 0..n-1 in option order, so each button's id
     * equals its child index.
     */
    void showQuestion(Question question, int current) {
        //Set counter and question#
        questionCounter.setText("Question (" + (currentIndex + 1) + "/" + questions.size() + ")");

        //Show the controls that fit the question's position
        if (current == 0) {
            controller1.setVisibility(View.VISIBLE);
            controller2.setVisibility(View.GONE);
            controller3.setVisibility(View.GONE);
        } else if (current == questions.size() - 1) {
            controller1.setVisibility(View.GONE);
            controller2.setVisibility(View.GONE);
            controller3.setVisibility(View.VISIBLE);

            //Mark this practice as done in the DB
            bookmarked = 1;
            updateDoneStatus(1, practiceLevel);

            //Change bookmark icon
            bookmarkButton.setImageResource(R.drawable.btn_star_6);

        } else {
            controller1.setVisibility(View.GONE);
            controller2.setVisibility(View.VISIBLE);
            controller3.setVisibility(View.GONE);
        }

        // clearCheck fires onCheckedChanged with -1, which checkAnswer's early return absorbs.
        optionsGroup.removeAllViews();
        optionsGroup.clearCheck();

        questionText.setText((current + 1) + ". " + question.getQuestion());
        explanationView.setText(question.getExplanation());

        // The explanation stays hidden until checkAnswer sees a correct pick.
        explanationView.setVisibility(View.GONE);

        optionsGroup.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < question.getOptions().size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i);
            if (themeValue.equals("2"))
                radioButton.setTextColor(getResources().getColor(R.color.colorRadiodark));
            else
                radioButton.setTextColor(getResources().getColor(R.color.colorRadioLight));

            radioButton.setTextSize(16);
            radioButton.setText(question.getOptions().get(i));
            optionsGroup.addView(radioButton, i);
        }
    }

    /**
     * Runs on every radio change and from the three check buttons, comparing the selected button's
     * text with the stored a5 answer. A mismatch shows "Wrong" and turns that option red; a match
     * shows "Correct", colors the option and reveals the explanation. getChildAt(checkedId) finds
     * the picked button because ids equal indexes, so picking the third option gives id 2 and
     * child 2.
     */
    void checkAnswer() {
        String correctAns = ((Question) questions.get(currentIndex)).getAnswer();
        int checkedId = optionsGroup.getCheckedRadioButtonId();
        // Nothing selected yet
        if (checkedId == -1) {
            return;
        }
        RadioButton selectedButton = findViewById(checkedId);
        String selectedAnswer = selectedButton.getText().toString();
        if (!correctAns.equals(selectedAnswer)) {
            Toast.makeText(this,"Wrong", Toast.LENGTH_SHORT).show();
            RadioButton rb = (RadioButton) optionsGroup.getChildAt(checkedId);
            rb.setTextColor(Color.RED);
        } else {
            Toast.makeText(this,"Correct", Toast.LENGTH_SHORT).show();
            RadioButton rb = (RadioButton) optionsGroup.getChildAt(checkedId);
            rb.setTextColor(Color.parseColor("#51c697"));
            explanationView.setVisibility(View.VISIBLE); //Show explanation
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        checkAnswer();
    }

    @Override
    public void onClick(View v) {
        // The check buttons share checkAnswer. Each next and prev button moves currentIndex by one
        // only while it stays inside the list.
        switch (v.getId()) {
            case R.id.button_check_1:
            case R.id.button_check_2:
            case R.id.button_check_3:
                checkAnswer();
                break;
            case R.id.button_next_1:
                if (currentIndex < questions.size() - 1) {
                    currentIndex = currentIndex + 1;
                    showQuestion((Question) questions.get(currentIndex), currentIndex);
                }
                break;
            case R.id.button_next_2:
                if (currentIndex < questions.size() - 1) {
                    currentIndex = currentIndex + 1;
                    showQuestion((Question) questions.get(currentIndex), currentIndex);
                }
                break;
            case R.id.button_prev_1:
                if (currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    showQuestion((Question) questions.get(currentIndex), currentIndex);
                }
                break;
            case R.id.button_prev_2:
                if (currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    showQuestion((Question) questions.get(currentIndex), currentIndex);
                }
                break;
            case R.id.button_back:
                onBackPressed();
                break;
            // The star flips between 1 and 0 and writes the same value to isdone for this level's
            // practiceHome row.
            case R.id.bookmark:
                if (bookmarked == 1) {
                    bookmarked = 0;
                    bookmarkButton.setImageResource(R.drawable.btn_star_6_empty);
                    //Set isDone = 0
                    updateDoneStatus(0, practiceLevel);
                } else {
                    bookmarked = 1;
                    bookmarkButton.setImageResource(R.drawable.btn_star_6);
                    //Set isDone = 1
                    updateDoneStatus(1, practiceLevel);
                }
                break;
        }
    }

    /**
     * Sets isdone on the practiceHome row whose _id equals id. A missing row updates nothing, and
     * failures are only printed.
     */
    private void updateDoneStatus(int isDone, int id) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(context);
            ContentValues updatedValues = new ContentValues();
            updatedValues.put("isdone", isDone);
            database.update("practiceHome",
                    updatedValues,
                    "_id = ? ",
                    new String[]{"" + id});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
