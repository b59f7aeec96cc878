/*
 * Carries the selections to download, a storage folder and notification settings as final fields.
 * Requests come either from the public two-argument constructor, which turns notifications on with
 * no title or description, or from the Builder. The Builder leaves notifications off unless a
 * title or description is set.
 */
package com.ralronia.aegis.offline;

public final class DownloadRequest {

    /**
     * Collects the notification options; each build call creates a new request from the builder's
     * current values, so one builder can produce several requests.
     */
    public static class Builder {
        private final DownloadSelections downloadSelections;
        private final String localStorageFolder;

        /**
         * Off by default; either notification setter turns it on, and no builder method turns it
         * off again.
         */
        private boolean showNotification = false;
        private String notificationTitle;
        private String notificationDescription;

        @Deprecated
        public Builder(DownloadSelections downloadSelections, String localStorageFolder) {
            this.downloadSelections = downloadSelections;
            this.localStorageFolder = localStorageFolder;
        }

        public Builder(DownloadSelections downloadSelections) {
            // Passes an empty string as the folder through the two-argument builder constructor.
            this(downloadSelections, "");
        }

        public DownloadRequest build() {
            return new DownloadRequest(downloadSelections,
                    localStorageFolder,
                    showNotification,
                    notificationTitle,
                    notificationDescription);
        }

        public Builder setNotificationDescription(String notificationDescription) {
            this.notificationDescription = notificationDescription;
            this.showNotification = true;
            return this;
        }

        public Builder setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            this.showNotification = true;
            return this;
        }
    }

    public final DownloadSelections downloadSelections;

    // local data folder
    public final String localStorageFolder;

    // notification data
    public final boolean showNotification;
    public final String notificationTitle;
    public final String notificationDescription;

    public DownloadRequest(DownloadSelections downloadSelections, String localStorageFolder) {
        this(downloadSelections, localStorageFolder, true, null, null);
    }

    /**
     * Reached only through the Builder and the public constructor; values are stored as given,
     * with no null checks.
     */
    private DownloadRequest(DownloadSelections downloadSelections,
                            String localStorageFolder,
                            boolean showNotification,
                            String notificationTitle,
                            String notificationDescription) {
        this.downloadSelections = downloadSelections;
        this.localStorageFolder = localStorageFolder;
        this.showNotification = showNotification;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
    }

}
