package com.melvelio.babymonitor.util;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.viewModel.BaseViewModel;

public class ViewModelUtils {

    public static <T extends ViewModel> T getViewModel(Class<T> modelClass, ComponentActivity context) {
        // The provider is scoped to the activity, so repeated calls for one class return the same
        // instance. The factory lets AndroidViewModel subclasses receive the Application, and the
        // view models whose constructor takes a BaseView receive the screen.
        ViewModelProvider provider = new ViewModelProvider(context, new ViewModelProvider.AndroidViewModelFactory(context.getApplication()) {
            @Override
            public <V extends ViewModel> V create(Class<V> cls) {
                try {
                    return cls.getConstructor(BaseView.class).newInstance((BaseView) context);
                } catch (NoSuchMethodException e) {
                    return super.create(cls);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        T viewModel = provider.get(modelClass);
        // A retained one still holds the screen it was made for, which a recreation destroyed.
        if (viewModel instanceof BaseViewModel) ((BaseViewModel) viewModel).setBaseView((BaseView) context);
        return viewModel;
    }
}
