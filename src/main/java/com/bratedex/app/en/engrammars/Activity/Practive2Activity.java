/*
 * Runs a multiple-choice practice for one level. onCreate reads every question2 row whose slv
 * matches the PRACTICE_LEVEL extra, decodes the question text, keeps the non-blank options in
 * shuffled order and stores Question objects. showQuestion draws the question at currentIndex as
 * radio buttons and shows one of three navigation bars, and the next and previous buttons move
 * currentIndex. checkAnswer grades the selected option by comparing its text with the stored
 * answer, and it runs from any check button and on every selection change. The bookmark button
 * flips isDone in HomeQuestion2 for the SUBJECT_ID row.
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

import grammar.DesDecryptor;
import grammar.DatabaseManager;

public class Practive2Activity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    TextView titleText, questionCounter, questionText;
    ImageButton bookmarkButton, backButton;
    LinearLayout firstNavigation, middleNavigation, lastNavigation;
    RadioGroup optionGroup;
    Button checkButton, nextButton, previousButton;
    Button checkButtonSecond, nextButtonSecond, previousButtonSecond;
    Button checkButtonThird;

    Context context;
    /**
     * Question objects in query order; currentIndex always points into it while questions are
     * shown.
     */
    ArrayList questions = null;
    /**
     * isBookmark is 1 when bookmarked and mirrors the isDone value written by updateDoneStatus.
     */
    int currentIndex = 0, isBookmark = 0;
    int practiceLevel = 0;
    int subjectId = 0;
    String themePreference;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themePreference = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
        if (themePreference.equals("2")) {
            setTheme(R.style.AppThemeTransparent);
            setContentView(R.layout.grammar_progress_screen_dark);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.grammar_progress_screen);
        }
        titleText = findViewById(R.id.title);
        titleText.setOnClickListener(this);
        bookmarkButton = findViewById(R.id.btn_bookmark);
        bookmarkButton.setVisibility(View.VISIBLE);
        bookmarkButton.setOnClickListener(this);
        context = this;
        initAds();
        loadBannerAd(this);
        firstNavigation = findViewById(R.id.layout1);
        middleNavigation = findViewById(R.id.layout2);
        lastNavigation = findViewById(R.id.layout3);
        firstNavigation.setVisibility(View.GONE);
        middleNavigation.setVisibility(View.GONE);
        lastNavigation.setVisibility(View.GONE);
        checkButton = findViewById(R.id.btn_check);
        nextButton = findViewById(R.id.btn_next);
        previousButton = findViewById(R.id.btn_previous);

        checkButtonSecond = findViewById(R.id.btn_check1);
        nextButtonSecond = findViewById(R.id.btn_next1);
        previousButtonSecond = findViewById(R.id.btn_previous1);

        checkButtonThird = findViewById(R.id.btn_check2);

        checkButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        checkButtonSecond.setOnClickListener(this);
        nextButtonSecond.setOnClickListener(this);
        previousButtonSecond.setOnClickListener(this);
        checkButtonThird.setOnClickListener(this);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        questionCounter = findViewById(R.id.question_counter);
        questionText = findViewById(R.id.textview_question);
        optionGroup = findViewById(R.id.radioGroup);
        // Hide toolbar buttons this screen does not use
        ImageButton hiddenButton = findViewById(R.id.btn_search);
        hiddenButton.setVisibility(View.GONE);
        hiddenButton = findViewById(R.id.btn_flipcard);
        hiddenButton.setVisibility(View.GONE);
        optionGroup.setOnCheckedChangeListener(this);
        questions = new ArrayList();

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing level queries slv = 0 and a
        // missing subject updates _id 0.
        practiceLevel = bundle.getInt("PRACTICE_LEVEL");
        subjectId = bundle.getInt("SUBJECT_ID");
        isBookmark = bundle.getInt("PRACTICE_IS_BOOKMARK");
        String titleString = bundle.getString("PRACTICE_TITLE");
        bookmarkButton.setImageResource(isBookmark == 1 ? R.drawable.selected_bookmark_icon : R.drawable.deselected_bookmark_icon);
        titleText.setText(titleString);
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            String query = "SELECT *  FROM  question2 where slv = " + practiceLevel;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Iterates getCount() times with moveToNext at the end of each pass; an empty
                // cursor skips the loop and leaves questions empty.
                for (int loop = 0; loop < cursor.getCount(); loop++) {
                    DesDecryptor decryptor = DesDecryptor.getInstance();
                    MyJNIService.getInstance();
                    // Only the question text is stored as a blob and decoded through
                    // MyJNIService.run and DesDecryptor.decrypt; the options and answer are read
                    // as plain strings.
                    String question = decryptor
                            .decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("Q"))));
                    String option1 = cursor.getString(cursor.getColumnIndex("A1"));
                    String option2 = cursor.getString(cursor.getColumnIndex("A2"));
                    String option3 = cursor.getString(cursor.getColumnIndex("A3"));
                    String option4 = cursor.getString(cursor.getColumnIndex("A4"));
                    // A5 holds the correct answer as text, and checkAnswer compares it with the
                    // chosen option's text.
                    String correctAnswer = cursor.getString(cursor.getColumnIndex("A5"));
                    Question questionObj = new Question();
                    questionObj.setAnswer(correctAnswer);
                    questionObj.setQuestion(question);
                    // Null or whitespace-only options are skipped, so a question can have fewer
                    // than four buttons; for example, A3 "  " and A4 null leave two.
                    if (option1 != null && option1.trim().length() > 0)
                        questionObj.getOptions().add(option1);
                    if (option2 != null && option2.trim().length() > 0)
                        questionObj.getOptions().add(option2);
                    if (option3 != null && option3.trim().length() > 0)
                        questionObj.getOptions().add(option3);
                    if (option4 != null && option4.trim().length() > 0)
                        questionObj.getOptions().add(option4);
                    // Shuffled once per load, so the order stays fixed while the activity lives
                    // and changes each time it opens.
                    Collections.shuffle(questionObj.getOptions());
                    questions.add(questionObj);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        currentIndex = 0;
        // A level with no questions shows none, and no navigation bar.
        if (!questions.isEmpty())
            showQuestion((Question) questions.get(currentIndex),currentIndex);
    }

    /**
     * Uses index for the bars and the question number, but currentIndex for the counter, so
     * callers pass currentIndex. With a single question, index 0 is also the last index and the
     * first branch wins, so the first bar is shown.
     */
    void showQuestion(Question question, int index) {
        questionCounter.setText("Question (" + (currentIndex + 1) + "/" + questions.size() + ")");
        if (index == 0) {
            firstNavigation.setVisibility(View.VISIBLE);
            middleNavigation.setVisibility(View.GONE);
            lastNavigation.setVisibility(View.GONE);
        } else if (index == questions.size() - 1) {
            firstNavigation.setVisibility(View.GONE);
            middleNavigation.setVisibility(View.GONE);
            lastNavigation.setVisibility(View.VISIBLE);
        } else {
            firstNavigation.setVisibility(View.GONE);
            middleNavigation.setVisibility(View.VISIBLE);
            lastNavigation.setVisibility(View.GONE);
        }
        // Removing the old buttons and clearing the check can fire onCheckedChanged with -1, which
        // checkAnswer ignores.
        optionGroup.removeAllViews();
        optionGroup.clearCheck();
        questionText.setText((index + 1) + ". " + question.getQuestion());
        optionGroup.setOrientation(RadioGroup.VERTICAL);

        for (int i = 0; i < question.getOptions().size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            // Each button's id equals its position in the group, so getChildAt(selectedId) in
            // checkAnswer returns the button that was selected.
            rdbtn.setId(i);
            rdbtn.setTextColor(themePreference.equals("2") ?getResources().getColor(R.color.titan_grey_lite):getResources().getColor(R.color.owlOnyx));

            rdbtn.setTextSize(16);
            rdbtn.setText(question.getOptions().get(i));
            optionGroup.addView(rdbtn, i);
        }
    }

    void checkAnswer() {
        Question question = (Question) questions.get(currentIndex);
        String correctAnswer = question.getAnswer();
        // Also -1 right after showQuestion clears the group.
        int selectedId = optionGroup.getCheckedRadioButtonId();
        // Nothing selected yet
        if (selectedId == -1) {
            return;
        }
        RadioButton userAnswer = findViewById(selectedId);

        String selectedAnswer = userAnswer.getText().toString();
        // Exact, case- and whitespace-sensitive string match, so A5 must equal one option's text
        // to ever show Correct.
        if (correctAnswer.equals(selectedAnswer)) {
            Toast.makeText(this, "Correct", Toast.LENGTH_SHORT).show();
            RadioButton rdbtn = (RadioButton) optionGroup.getChildAt(selectedId);
            // The colour stays until showQuestion rebuilds the buttons, so if the user picks
            // another option the earlier one keeps its colour.
            rdbtn.setTextColor(Color.parseColor("#51c697"));
        } else {
            Toast.makeText(this, "Wrong", Toast.LENGTH_SHORT).show();
            RadioButton rdbtn = (RadioButton) optionGroup.getChildAt(selectedId);
            rdbtn.setTextColor(Color.RED);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_bookmark:
                // Flips the flag and icon at once and writes the new value straight to the
                // database.
                if (isBookmark == 1) {
                    isBookmark = 0;
                    bookmarkButton.setImageResource(R.drawable.deselected_bookmark_icon);
                    updateDoneStatus(0, subjectId);
                } else {
                    isBookmark = 1;
                    bookmarkButton.setImageResource(R.drawable.selected_bookmark_icon);
                    updateDoneStatus(1, subjectId);
                }
                break;
            // Each bar has its own check button, and all of them grade the current selection.
            case R.id.btn_check:
            case R.id.btn_check1:
            case R.id.btn_check2:
                checkAnswer();
                break;
            case R.id.btn_next:
                // Next does nothing on the last question, and previous does nothing on the first.
                if (currentIndex < (questions.size() - 1)) {
                    currentIndex++;
                    showQuestion((Question) questions.get(currentIndex),currentIndex);
                }

                break;
            case R.id.btn_next1:
                if (currentIndex < (questions.size() - 1)) {
                    currentIndex++;
                    showQuestion((Question) questions.get(currentIndex),currentIndex);
                }
                break;
            case R.id.btn_previous:
                if (currentIndex > 0) {
                    currentIndex--;
                    showQuestion((Question) questions.get(currentIndex), currentIndex);
                }
                break;
            case R.id.btn_previous1:
                if (currentIndex > 0) {
                    currentIndex--;
                    showQuestion((Question) questions.get(currentIndex), currentIndex);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        checkAnswer();
    }

    /**
     * Sets isDone to value on the HomeQuestion2 row whose _id is id, passed as a string bind
     * argument; if no row matches, nothing changes, and failures are only printed while the icon
     * has already been switched.
     */
    public void updateDoneStatus(int value, int id) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            ContentValues values = new ContentValues();
            values.put("isDone", value);
            db.update("HomeQuestion2", values, "_id = ? ", new String[]{"" + id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
