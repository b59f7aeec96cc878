/*
 * Application-scoped view model whose constructor builds a repository from the application
 * context; it exposes no methods.
 */
package com.ralvitix.vgld.ActivityClass.Payment.PayActivity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ralvitix.vgld.Repository.RepositoryClass;

public class PayNowViewModel extends AndroidViewModel {

    RepositoryClass repositoryClass;

    public PayNowViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryClass(getApplication());
    }
}
