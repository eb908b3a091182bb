package ru.zenrodor.velorent.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: a tag the hosting screen knows them by, ButterKnife binding of the
 * fragment's views, and the back key handed on by the screen.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getBaseFragmentTag();

    /**
     * Binds the fragment's @BindView fields and listeners to the views under view.
     */
    protected void butter(View view) {
        ButterKnife.bind(this, view);
    }

    public void onBackPressed() {
    }
}
