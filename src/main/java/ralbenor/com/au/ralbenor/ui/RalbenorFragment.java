package ralbenor.com.au.ralbenor.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dagger.android.support.DaggerFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments. Written in Java so that Kotlin subclasses reach the host activity
 * both as the property ralbenorActivity and as getRalbenorActivity(); a Kotlin function would only
 * allow the call form.
 */
public abstract class RalbenorFragment extends DaggerFragment {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Throws ClassCastException when the host is not a RalbenorActivity, and NullPointerException
     * on use when the fragment is not attached.
     */
    public RalbenorActivity getRalbenorActivity() {
        return (RalbenorActivity) getActivity();
    }

    /**
     * Ties the subscription's lifetime to this fragment: it is disposed in onDestroy.
     */
    public void addCompositeDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Empties the child back stack and removes every child fragment at once, so the caller starts
     * again from an empty container.
     */
    public void clearFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
