package model;

/**
 * A row with a title, a detail text and an icon (a drawable resource id).
 */
public class ListItem {
    private final String title;
    private final String detail;
    private final int iconRes;

    public ListItem(String title, String detail, int iconRes) {
        this.title = title;
        this.detail = detail;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getIconRes() {
        return iconRes;
    }
}
