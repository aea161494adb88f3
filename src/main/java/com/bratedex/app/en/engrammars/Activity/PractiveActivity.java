/*
 * Shows a multiple-choice practice set for one level. onCreate reads the level, subject id,
 * bookmark state and title from the intent extras, loads every question row of that level,
 * decrypts each question text and shuffles its non-blank options. showQuestion draws the question
 * at currentIndex as radio buttons created at runtime and shows one of three navigation bars.
 * onClick moves currentIndex and redraws, and checkAnswer compares the checked option's text with
 * the stored answer. The bookmark button toggles the subject row's isDone column through
 * updateIsDone.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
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

public class PractiveActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {	
	Button checkButton1;
	ImageButton backButton;
	ImageButton bookmarkButton;
	Button nextButton1;
	Button prevButton1;
	Button checkButton2;
	Button nextButton2;
	Button prevButton2;
	Button checkButton3;
	
	TextView titleView;
	TextView questionText;
	/**
	 * Index into questions of the question on screen; onClick only moves it within 0 to size-1
	 * before redrawing.
	 */
	int currentIndex = 0;
	RadioGroup optionGroup;
	TextView questionLabel;
	LinearLayout firstNavLayout;
	LinearLayout middleNavLayout;
	LinearLayout lastNavLayout;

	/**
	 * Raw list of Question objects, so every read casts back to Question.
	 */
	ArrayList questions = null;

	Context context;
	String themeValue;
	/**
	 * Starts from the PRACTICE_IS_BOOKMARK extra; 1 means set, and it picks the bookmark icon and
	 * the isDone value written on toggle.
	 */
	int bookmarkFlag = 0;
	int level = 0;
	int subjectId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// "2" selects the dark layout and white option text; any other value, including the
		// default "1", gives the light ones.
		themeValue = sharedPrefs.getString("theme_preference_updated", "1");

		if (themeValue.equals("2")) {
			setTheme(R.style.AppDarkTheme);
			setContentView(R.layout.layout_exercise_dark);
		} else {
			setTheme(R.style.AppLightTheme);
			setContentView(R.layout.layout_exercise);
		}

		titleView = findViewById(R.id.title);
		titleView.setOnClickListener(this);

		bookmarkButton = findViewById(R.id.btnbookmark);
		bookmarkButton.setVisibility(View.VISIBLE);
		bookmarkButton.setOnClickListener(this);

		// Kept for the database lookup in updateIsDone.
		context = this;		
		initAds();
		loadBannerAd(this);		
		
		firstNavLayout = findViewById(R.id.first_nav_tools);
		middleNavLayout = findViewById(R.id.middle_nav_tools);
		lastNavLayout = findViewById(R.id.last_nav_tools);
		// All three bars start hidden, and showQuestion later reveals the one that fits the
		// current position.
		firstNavLayout.setVisibility(View.GONE);
		middleNavLayout.setVisibility(View.GONE);
		lastNavLayout.setVisibility(View.GONE);
		
		checkButton1 = findViewById(R.id.btncheck);
		nextButton1 = findViewById(R.id.btnnext);
		prevButton1 = findViewById(R.id.btnprev);
		checkButton2 = findViewById(R.id.btncheck2);
		nextButton2 = findViewById(R.id.btnnext2);
		prevButton2 = findViewById(R.id.btnprev2);
		checkButton3 = findViewById(R.id.btncheck3);

		checkButton1.setOnClickListener(this);
		nextButton1.setOnClickListener(this);
		prevButton1.setOnClickListener(this);
		checkButton2.setOnClickListener(this);
		nextButton2.setOnClickListener(this);
		prevButton2.setOnClickListener(this);
		checkButton3.setOnClickListener(this);

		backButton = findViewById(R.id.btnback);
		backButton.setOnClickListener(this);
		questionLabel = findViewById(R.id.questionlabel);
		questionText = findViewById(R.id.textviewquestion);

		optionGroup = findViewById(R.id.optiongroup);

		ImageButton btnAdd = findViewById(R.id.btnadd);
		btnAdd.setVisibility(View.GONE);

		ImageButton btnTest = findViewById(R.id.btntest);
		btnTest.setVisibility(View.GONE);


		optionGroup.setOnCheckedChangeListener(this);

		questions = new ArrayList();
		Bundle bundle = getIntent().getExtras();
		// Missing int extras read as 0, so a missing level queries level 0.
		level = bundle.getInt("PRACTICE_LEVEL");
		subjectId = bundle.getInt("SUBJECT_ID");
		bookmarkFlag = bundle.getInt("PRACTICE_IS_BOOKMARK");
		String title = bundle.getString("PRACTICE_TITLE");
		// The icon follows bookmarkFlag: 1 gets one drawable, any other value the other.
		int imageResource = (bookmarkFlag == 1) ? R.drawable.ic_action_add
				: R.drawable.ic_action_back;
		bookmarkButton.setImageResource(imageResource);
		titleView.setText(title);

		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					context);
			// Rows come back in table order, and that order becomes the question order shown to
			// the user.
			Cursor cursor = db.rawQuery("SELECT *  FROM  question where lv = "
					+ level, null);
			if (cursor != null) {

				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++) {
					// Column Q holds a blob that is passed through MyJNIService.run and then
					// DesDecryptor.decrypt to get the question text.
					String question_decrypt = DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("Q"))));
					String a1 = cursor.getString(cursor.getColumnIndex("A1"));
					String a2 = cursor.getString(cursor.getColumnIndex("A2"));
					String a3 = cursor.getString(cursor.getColumnIndex("A3"));
					String a4 = cursor.getString(cursor.getColumnIndex("A4"));
					// A5 holds the correct answer as text; checkAnswer matches it against option
					// text, so it must equal one of A1 to A4 exactly.
					String answer = cursor.getString(cursor.getColumnIndex("A5"));

					Question qa = new Question();
					qa.setAnswer(answer);

					qa.setQuestion(question_decrypt);

					// Null or whitespace-only options are skipped, so a question can have fewer
					// than four buttons; for example, a blank A3 leaves three options.
					if (a1 != null && a1.trim().length() > 0) {
						qa.getOptions().add(a1);
					}

					if (a2 != null && a2.trim().length() > 0) {
						qa.getOptions().add(a2);
					}

					if (a3 != null && a3.trim().length() > 0) {
						qa.getOptions().add(a3);
					}

					if (a4 != null && a4.trim().length() > 0) {
						qa.getOptions().add(a4);
					}

					{

						// Options are shuffled on every load, so their order differs each time;
						// grading still works because it compares text, not position.
						Collections.shuffle(qa.getOptions());
					}

					this.questions.add(qa);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.currentIndex = 0;

		// A level with no questions shows none, and no navigation bar.
		if (!this.questions.isEmpty()) {
			Question question = (Question) this.questions.get(currentIndex);

			showQuestion(question, currentIndex);
		}
	}

	void showQuestion(Question question, int questionIndex) {
		// The label uses currentIndex and the text uses questionIndex; callers pass currentIndex,
		// so they agree, e.g. index 2 of 10 gives "Question (3/10)" and "3. ...".
		questionLabel.setText("Question " + "(" + (currentIndex + 1) + "/"
				+ questions.size() + ")");
		// Index 0 shows the first bar, the last index the last bar, and anything else the middle
		// bar; with a single question index 0 is both, and the first bar wins.
		if (questionIndex == 0) {
			firstNavLayout.setVisibility(View.VISIBLE);
			middleNavLayout.setVisibility(View.GONE);
			lastNavLayout.setVisibility(View.GONE);
		} else if (questionIndex == questions.size() - 1) {
			firstNavLayout.setVisibility(View.GONE);
			middleNavLayout.setVisibility(View.GONE);
			lastNavLayout.setVisibility(View.VISIBLE);
		} else {
			firstNavLayout.setVisibility(View.GONE);
			middleNavLayout.setVisibility(View.VISIBLE);
			lastNavLayout.setVisibility(View.GONE);
		}		
		// Old buttons are removed before new ones are added; if clearCheck fires the listener,
		// checkAnswer sees no checked id and returns.
		optionGroup.removeAllViews();
		optionGroup.clearCheck();
		questionText.setText((questionIndex + 1) + ". " + question.getQuestion());
		optionGroup.setOrientation(LinearLayout.VERTICAL);

		// Option ids are their indexes, so the checked id is also the child index
		for (int i = 0; i < question.getOptions().size(); i++) {
			RadioButton button = new RadioButton(this);
			button.setId(i);
			if (themeValue.equals("2")) {
				button.setTextColor(getResources().getColor(R.color.md_white));
			} else {
				button.setTextColor(getResources().getColor(R.color.md_black));
			}
			button.setTextSize(16);
			button.setText(question.getOptions().get(i));
			optionGroup.addView(button, i);
		}
	}

	/**
	 * Runs on every selection change and from the check buttons. It does nothing while no option
	 * is checked, and otherwise shows a toast and colours the chosen option. It finds the child by
	 * the checked id, which works because ids equal child indexes.
	 */
	void checkAnswer() {
		String rightAnswer = ((Question) this.questions.get(this.currentIndex))
				.getAnswer();
		if (this.optionGroup.getCheckedRadioButtonId() == -1) {
			return;
		}
		String selectedAnswer = ((RadioButton) findViewById(this.optionGroup
				.getCheckedRadioButtonId())).getText().toString();

		// Exact, case-sensitive comparison: an option that differs from A5 only by a trailing
		// space is graded Wrong.
		if (!rightAnswer.equals(selectedAnswer)) {
			Toast.makeText(this, "Wrong", Toast.LENGTH_SHORT).show();
			RadioButton button = (RadioButton) this.optionGroup
					.getChildAt(this.optionGroup.getCheckedRadioButtonId());
			button.setTextColor(Color.parseColor("#ce3b1a"));
		} else {
			Toast.makeText(this, "Correct", Toast.LENGTH_SHORT).show();
			RadioButton button = (RadioButton) this.optionGroup
					.getChildAt(this.optionGroup.getCheckedRadioButtonId());
			button.setTextColor(Color.parseColor("#51c697"));
		}
	}

	@Override
	public void onClick(View v) {
		// The navigation cases change currentIndex and break to the redraw at the end. At a bound
		// they return without redrawing; for example, next at index 4 of 5 questions does nothing.
		// Every other case returns early.
		switch (v.getId()) {
		case R.id.btnnext:
			if (this.currentIndex < this.questions.size() - 1) {
				this.currentIndex += 1;
			} else {
				return;
			}
			break;
		case R.id.btnprev:
			if (this.currentIndex > 0) {
				this.currentIndex -= 1;
			} else {
				return;
			}
			break;
		case R.id.btnnext2:
			if (this.currentIndex < this.questions.size() - 1) {
				this.currentIndex += 1;
			} else {
				return;
			}
			break;
		case R.id.btnprev2:
			if (this.currentIndex > 0) {
				this.currentIndex -= 1;
			} else {
				return;
			}
			break;
		case R.id.btncheck:
			checkAnswer();
			return;
		case R.id.btncheck2:
			checkAnswer();
			return;
		case R.id.btncheck3:
			checkAnswer();
			return;
		// Flips the flag and icon, then writes the new value as the subject's isDone; the screen
		// changes even if the write fails, because updateIsDone only prints errors.
		case R.id.btnbookmark:			
			if (bookmarkFlag == 1) {
				bookmarkFlag = 0;
				bookmarkButton.setImageResource(R.drawable.ic_action_back);
				updateIsDone(0, subjectId);
			} else {
				bookmarkFlag = 1;
				bookmarkButton.setImageResource(R.drawable.ic_action_add);
				updateIsDone(1, subjectId);
			}
			return;
		case R.id.btnback:
			onBackPressed();
			return;
		default:
			return;
		}
		// Reached only after a navigation button has moved currentIndex.
		Question question = (Question) this.questions.get(this.currentIndex);
		showQuestion(question, this.currentIndex);
	}

	/**
	 * Sets the isDone column on the subject row whose _id equals id; an id with no row updates
	 * nothing, and exceptions are printed.
	 */
	public void updateIsDone(int isDone, int id) {
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(
					context);
			ContentValues values = new ContentValues();

			values.put("isDone", isDone);
			db.update("subject", values, "_id = ? ",
					new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Picking an option grades it at once, so the check buttons only grade the current
		// selection again.
		checkAnswer();
	}
}
