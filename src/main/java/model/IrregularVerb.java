/*
 * Holds one irregular verb as plain mutable fields, each with a getter and setter. Nothing is
 * validated, so empty or null forms and a zero id pass through unchanged.
 */
package model;

/**
 * A row of Irrverbs: the three forms V1-V3, the third person (P3nd), the gerund, the definition,
 * and the bookmark and remembered marks.
 */
public class IrregularVerb {
    /**
     * id reads 0 until setId runs.
     */
    private int id;
    /**
     * All the string fields read null until their setter runs.
     */
    private String v1;
    private String v2;
    private String v3;
    private String p3nd;
    private String gerund;
    private String definition;
    /**
     * The two marks are booleans, unlike the 0/1 ints of BookmarkItem and WordEntry, and a new
     * object starts with both false.
     */
    private boolean bookmark;
    private boolean remembered;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getV1() {
        return v1;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public String getV2() {
        return v2;
    }

    public void setV2(String v2) {
        this.v2 = v2;
    }

    public String getV3() {
        return v3;
    }

    public void setV3(String v3) {
        this.v3 = v3;
    }

    public String getP3nd() {
        return p3nd;
    }

    public void setP3nd(String p3nd) {
        this.p3nd = p3nd;
    }

    public String getGerund() {
        return gerund;
    }

    public void setGerund(String gerund) {
        this.gerund = gerund;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }
}
