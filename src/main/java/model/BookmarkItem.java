/*
 * Carries one bookmarked phrasal verb as plain mutable fields, each with a getter and setter.
 * Nothing is checked or derived, so an int other than 0 or 1 and a null string are kept as given.
 */
package model;

/**
 * A bookmarked phrasal verb: id, remember mark (0/1), bookmark flag (0/1), phrasal verb and meaning.
 */
public class BookmarkItem {
    private int id;
    /**
     * Both marks are ints, unlike IrregularVerb's booleans, and both read 0 until they are set.
     */
    private int remember;
    private int flag;
    private String phrasalVerb;
    private String meaning;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemember() {
        return remember;
    }

    public void setRemember(int remember) {
        this.remember = remember;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPhrasalVerb() {
        return phrasalVerb;
    }

    public void setPhrasalVerb(String phrasalVerb) {
        this.phrasalVerb = phrasalVerb;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
