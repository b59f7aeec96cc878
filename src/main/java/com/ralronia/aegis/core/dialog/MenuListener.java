package com.ralronia.aegis.core.dialog;

import java.util.List;

/**
 * Opens the player's menus: the offline storage sheet and the options lists.
 */
public interface MenuListener {
    void onOpenOfflineStorage();

    void onOpenOptions(int type, String title, List list);

    default void showMenu(int type, String title, List list) {
        onOpenOptions(type, title, list);
    }

    default void clearStorage() {
        onOpenOfflineStorage();
    }
}
