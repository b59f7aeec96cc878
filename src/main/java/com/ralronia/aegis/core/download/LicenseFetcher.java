package com.ralronia.aegis.core.download;

import android.content.Context;

import com.ralronia.aegis.core.integrity.IntegrityConfig;
import com.ralronia.aegis.core.offline.DownloadSpec;
import com.ralronia.aegis.core.offline.LicenseAcquirer;
import com.ralronia.aegis.core.offline.LicenseException;
import com.ralronia.aegis.core.offline.LicenseResult;

/**
 * Fetches the offline licence of a download spec through {@link LicenseAcquirer}. Blocking: call
 * {@link #fetch()} off the main thread; the callback runs on the calling thread.
 */
public class LicenseFetcher {
    private final Context context;
    private final DownloadSpec spec;
    private final Callback callback;

    public LicenseFetcher(Context context, DownloadSpec spec, Callback callback) {
        this.context = context;
        this.spec = spec;
        this.callback = callback;
    }

    public void fetch() {
        LicenseResult result;
        try {
            IntegrityConfig session = LicenseAcquirer.createSession(context, spec);
            result = LicenseAcquirer.acquireLicense(context, spec, session);
        } catch (LicenseException e) {
            callback.onLicenseError(e);
            return;
        }
        callback.onLicenseFetched(result);
    }

    public interface Callback {
        void onLicenseFetched(LicenseResult licenseResult);

        void onLicenseError(LicenseException e);
    }
}
