/*
 * Adapts a title and two icon resource ids to the tabs library's TabEntity interface. Each getter
 * returns the stored field unchanged. The fields are public and can be reassigned after
 * construction.
 */
package app.tab;

/**
 * Adapts a title and two icon resources to the tab interface.
 */
public class TabEntity implements app.tabs.model.TabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public int getIconSelected() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getIconUnselected() {
        return unselectedIcon;
    }
}
