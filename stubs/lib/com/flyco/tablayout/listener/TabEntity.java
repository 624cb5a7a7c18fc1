// Stand-in for com.flyco.tablayout.listener.TabEntity, which the served fork
// io.github.h07000223:flycoTabLayout:3.0.0 does not have: a CommonTabLayout tab from a title and
// its selected and unselected icons (0 for none).
package com.flyco.tablayout.listener;

public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
