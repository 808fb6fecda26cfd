package com.melvelio.babymonitor.util;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelUtils {

    public static <T extends ViewModel> T getViewModel(Class<T> modelClass, ComponentActivity context) {
        // The provider is scoped to the activity, so repeated calls for one class return the same
        // instance. The factory lets AndroidViewModel subclasses receive the Application.
        ViewModelProvider provider = new ViewModelProvider(context, new ViewModelProvider.AndroidViewModelFactory(context.getApplication()));
        return provider.get(modelClass);
    }
}
