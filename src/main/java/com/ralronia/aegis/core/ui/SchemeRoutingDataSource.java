/*
 * A media3 data source that forwards each call to an HTTP source for http and https URIs and to a
 * file source for every other scheme. open records the URI's scheme, and read, getUri and close
 * route by that stored value, so they must follow open on the same instance. The factory passes
 * its user agent to the HTTP source of each new instance.
 */
package com.ralronia.aegis.core.ui;

import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;

public class SchemeRoutingDataSource extends BaseDataSource {
    /**
     * Scheme of the last opened URI; it is null before the first open, which routes getUri and
     * close to the file source.
     */
    String scheme;
    DefaultHttpDataSource httpSource;
    FileDataSource fileSource;

    public SchemeRoutingDataSource(String userAgent) {
        // Reports this wrapper to BaseDataSource as non-network, whatever scheme is opened later.
        super(false);
        httpSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource();
        fileSource = new FileDataSource.Factory().createDataSource();
    }

    @Override
    public void close() throws FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException {
        if("http".equals(scheme) || "https".equals(scheme)) {
            httpSource.close();
        } else {
            // any other scheme goes to the file source
            fileSource.close();
        }
    }

    @Override
    public Uri getUri() {
        if("http".equals(scheme) || "https".equals(scheme)) {
            return httpSource.getUri();
        } else {
            // any other scheme goes to the file source
            return fileSource.getUri();
        }
    }

    @Override
    public long open(DataSpec dataSpec)
            throws FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException {
        // The match is case-sensitive, so a scheme spelled "HTTP" is routed to the file source.
        scheme = dataSpec.uri.getScheme();
        if("http".equals(scheme) || "https".equals(scheme)) {
            return httpSource.open(dataSpec);
        } else {
            // any other scheme goes to the file source
            return fileSource.open(dataSpec);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength)
            throws FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException {
        if("http".equals(scheme) || "https".equals(scheme)) {
            return httpSource.read(buffer, offset, readLength);
        } else {
            // any other scheme goes to the file source
            return fileSource.read(buffer, offset, readLength);
        }
    }

    public static final class Factory implements DataSource.Factory {
        private String userAgent;

        /**
         * Stores the agent for sources created afterwards; if this is never called, each source's
         * HTTP factory receives a null user agent.
         */
        public Factory setUserAgent2(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public SchemeRoutingDataSource createDataSource() {
            return new SchemeRoutingDataSource(userAgent);
        }
    }

}
