package de.talnolor.ui.planner.combined;

import de.talnolor.app.AppContext;
import de.talnolor.framework.Screen;

/**
 * Shows the results of a search made in the combined planner's form as the planner's bottom
 * screen.
 */
class ResultScreenListener implements Screen.OnResultScreenListener {

    final CombinedResultFragment fragment;

    ResultScreenListener(CombinedResultFragment fragment, AppContext appContext, Screen topScreen) {
        this.fragment = fragment;
    }

    @Override
    public void onResultScreen(Screen resultScreen) {
        fragment.setBottomScreen(resultScreen);
    }
}
