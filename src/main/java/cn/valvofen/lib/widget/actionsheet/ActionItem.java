package cn.valvofen.lib.widget.actionsheet;

/**
 * One choice of an {@link ActionSheet}: its id (given back on a tap) and title.
 */
public class ActionItem {

    private final int id;
    private final String title;

    public ActionItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
