package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's FragmentTransaction (the AAR's resources can't be linked here).
 * Wraps the framework's android.app.FragmentTransaction.
 */
@SuppressWarnings("deprecation")
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment with its view placed in the container of the given id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** Hides the fragment's view; the fragment gets onHiddenChanged(true). */
    public FragmentTransaction hide(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** Shows a hidden fragment again; the fragment gets onHiddenChanged(false). */
    public FragmentTransaction show(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** Schedules the edits on the main thread; returns the back stack id or a negative number. */
    public int commit() {
        return transaction.commit();
    }
}
