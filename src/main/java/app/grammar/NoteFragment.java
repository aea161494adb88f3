/*
 * Shows one grammar section's note in an editable field and writes it back to the note column of
 * the grammar row whose _id equals the section id. newInstance puts the text and id into the
 * arguments, onCreateView reads them and builds the view, and the text is saved each time onPause
 * runs and at once when the clear button is pressed.
 */
package app.grammar;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

import grammar.DatabaseManager;

public class NoteFragment extends Fragment {

    EditText noteEditText = null;
    ImageButton clearButton;

    /**
     * Set to true once saveNote finishes its update without an exception.
     */
    boolean modified = false;
    /**
     * Row id of the note; stays 0 when no arguments were set.
     */
    int sectionId = 0;

    /**
     * Each call makes a new note fragment with its own arguments.
     */
    public static NoteFragment newInstance(String sectionData, int sectionId) {
        // Arguments survive fragment re-creation by the system, unlike constructor parameters, so
        // the text and id are passed this way.
        NoteFragment instance = new NoteFragment();
        try {

            Bundle args = new Bundle();
            args.putString("ARG_SECTION_DATA", sectionData);
            args.putInt("ARG_SECTION_ID", sectionId);
            instance.setArguments(args);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the current text each time onPause runs, but only once the view has been created.
        if (noteEditText != null)
            saveNote(noteEditText.getText().toString());

    }

    /**
     * Updates only the note column of the matching row; the id becomes a string argument, so 12
     * becomes "12". If no row has that id nothing changes, and on an exception the error is
     * printed and modified is left as it was.
     */
    public void saveNote(String note) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(getActivity());
            ContentValues updateUserValues;
            updateUserValues = new ContentValues();
            updateUserValues.put("note", note);
            database.update("grammar", updateUserValues, "_id =  ? ", new String[]{"" + sectionId});
            modified = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        String sectionData = null;
        View rootView = null;
        // Without arguments the text stays null and sectionId keeps its previous value.
        if (args != null) {
            sectionData = args.getString("ARG_SECTION_DATA");
            sectionId = args.getInt("ARG_SECTION_ID");
        }

        String theme_preference = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("theme_preference_updated", "1");
        if (theme_preference.equals("2")) {
            rootView = inflater.inflate(R.layout.fragment_note_material, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_note, container, false);
        }

        noteEditText = rootView.findViewById(R.id.enote);
        clearButton = rootView.findViewById(R.id.clearButton1);

        // The text is set before the TextWatcher is added, so loading it does not change the clear
        // button's visibility.
        noteEditText.setText(sectionData);

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noteEditText.setText("");
                // Clearing saves at once instead of waiting for onPause.
                saveNote("");
            }
        });

        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The button shows only while the field holds text and is removed from the layout
                // when the field is empty.
                if (s.length() > 0) clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

}
