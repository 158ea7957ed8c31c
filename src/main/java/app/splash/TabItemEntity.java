/*
 * Holds what the tab library asks of each tab through CustomTabEntity. The getters only return the
 * constructor's values, and the public fields can still be changed afterwards.
 */
package app.splash;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One bottom tab: its title and its two icons.
 */
public class TabItemEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabItemEntity(String title, int selectedIcon, int unselectedIcon) {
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
