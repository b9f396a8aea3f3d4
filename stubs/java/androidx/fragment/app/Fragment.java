package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's Fragment (the AAR's resources can't be linked here).
 * Hands on to android.app.Fragment, which gives the lifecycle callbacks the app overrides
 * (onCreateView, onResume, onStop, onDestroy, onHiddenChanged) and getActivity(), getString(),
 * startActivity(); it is added to an activity through {@link FragmentManager}.
 */
@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
