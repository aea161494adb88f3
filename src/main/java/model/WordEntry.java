/*
 * Carries one bookmarked idiom as plain mutable fields with a getter and setter each. Its shape
 * matches BookmarkItem, with keyword and remembered in place of phrasalVerb and remember, and
 * nothing is validated.
 */
package model;

/**
 * A bookmarked idiom: id, remembered mark (0/1), bookmark flag (0/1), keyword and meaning.
 */
public class WordEntry {
    private int id;
    /**
     * Both marks are ints that read 0 until they are set.
     */
    private int remembered;
    private int flag;
    private String keyword;
    private String meaning;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemembered() {
        return remembered;
    }

    public void setRemembered(int remembered) {
        this.remembered = remembered;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
