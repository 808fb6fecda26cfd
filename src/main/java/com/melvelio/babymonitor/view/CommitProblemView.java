/*
 * Contract for the problem-report screen: the caller reads the typed text, shows an error hint, a
 * list adapter and a loading state, and asks the screen to go back or open a picture chooser.
 */
package com.melvelio.babymonitor.view;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.base.BaseView;

public interface CommitProblemView extends BaseView {

    void setErrorHint(String errorHint);

    String getProblemContent();

    void setAdapter(RecyclerView.Adapter adapter);

    void showLoading();

    void hideLoading();

    void goToBack();

    void goToPictureChooser();
}
