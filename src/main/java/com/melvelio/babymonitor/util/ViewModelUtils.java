package com.melvelio.babymonitor.util;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvelio.babymonitor.base.BaseView;

public class ViewModelUtils {

    public static <T extends ViewModel> T getViewModel(Class<T> modelClass, ComponentActivity context) {
        // The provider is scoped to the activity, so repeated calls for one class return the same
        // instance. The factory lets AndroidViewModel subclasses receive the Application, and view
        // models that take a BaseView receive the activity.
        ViewModelProvider provider = new ViewModelProvider(context, new ViewModelProvider.AndroidViewModelFactory(context.getApplication()) {
            @Override
            public <V extends ViewModel> V create(Class<V> viewModelClass) {
                try {
                    return viewModelClass.getConstructor(BaseView.class).newInstance((BaseView) context);
                } catch (NoSuchMethodException e) {
                    return super.create(viewModelClass);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + viewModelClass, e);
                }
            }
        });
        return provider.get(modelClass);
    }
}
