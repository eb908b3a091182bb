package ru.zenrodor.velorent.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that host BaseFragments. Paused is true between onPause and onResume; the
 * screens keep fragment transactions back while it is.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean mPaused;

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    protected void onResume() {
        mPaused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPaused = true;
        super.onPause();
    }

    public abstract void toggleProgressBar(boolean enabled);

    /**
     * Injects the fragment's fields from this screen's component; tag is the fragment's FRAGMENT_TAG.
     */
    public abstract void injectFragment(BaseFragment fragment, String tag);
}
