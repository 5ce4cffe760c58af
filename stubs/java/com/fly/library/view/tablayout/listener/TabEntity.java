// Stand-in for a CommonTabLayout tab (com.fly.library, a repackaged FlycoTabLayout, served by no registry):
// its title and its icons when selected and not (0 for none).
package com.fly.library.view.tablayout.listener;

public class TabEntity {
    private final String title;
    private final int selectedIcon, unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    public String getTabTitle() {
        return title;
    }

    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
