/*
 * Downloads the translations for one language and installs them. fetch keeps the requested
 * LanguageInfo, builds the request URL from its code and starts a GET on a new DataFetcher. On
 * success the listener passes the response body to storeLanguage, which loads messages and text
 * direction into the dictionary provider and then saves the language to the language store.
 */
package com.ralronia.aegis.core.meta;

import android.content.Context;

import com.ralronia.aegis.core.language.LanguageStore;
import com.ralronia.aegis.core.ui.DictionaryProvider;

public final class LanguageFetcher {
  String tag = "LanguageFetcher";

  Context context;
  LanguageInfo info;

  /**
   * Both failure callbacks are empty, so a failed download leaves the stored language and
   * dictionary unchanged.
   */
  DataFetcher.Callback listener = new DataFetcher.Callback() {

    @Override
    public void onDataReceived(
        Object token, int responseCode, String base, long elapsed, String url
    ) {
      storeLanguage(context, base);
    }

    @Override
    public void onDataUrlFailed(Object token, int responseCode, String url) {
    }

    @Override
    public void onDataNotReceived(
        Object token, int responseCode, String response, Throwable t, String url
    ) {
    }
  };

  public LanguageFetcher(Context context) {
    this.context = context;
  }

  public void fetch(LanguageInfo info) {
    // Kept in a field because storeLanguage reads its path once the response arrives on the
    // callback.
    this.info = info;
    String url = "https://prod.videoservice.example/api/meta/language/" + info.getCode();
    DataFetcher fetcher = new DataFetcher(context);
    fetcher.fetch(url, DataFetcher.HttpMethod.GET, "LanguageFetcher", listener);
  }

  public void storeLanguage(Context context, String base) {
    DictionaryProvider.getInstance(context).loadMessages(context, base, info.getPath());
    DictionaryProvider.getInstance(context).loadDirection(context, base);
    LanguageStore.getInstance(context).saveLanguage(info);
  }

}
