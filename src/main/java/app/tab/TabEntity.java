package app.tab;

/**
 * Adapts a title and two icon resources to the tab interface: a is the selected icon, b the title,
 * c the unselected icon.
 */
public class TabEntity implements a.h.a.d.a_2 {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public int a() {
        return selectedIcon;
    }

    @Override
    public String b() {
        return title;
    }

    @Override
    public int c() {
        return unselectedIcon;
    }
}
