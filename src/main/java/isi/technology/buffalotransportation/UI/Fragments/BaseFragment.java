/*
 * Abstract base for fragments that ties view setup to the lifecycle: once the view exists,
 * onViewCreated hands it to the subclass's setUIContent. It also gives subclasses shared helpers:
 * a fragment transaction preset with the open transition, opening an OrderDetailFragment on top of
 * a given container with shared-element transitions, and hiding the soft keyboard.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUIContent(view);
    }

    /**
     * Uses this fragment's own manager when it is present and falls back to the host activity's;
     * the caller still has to add operations and commit the returned transaction.
     */
    protected FragmentTransaction getFragmentTransaction() {
        FragmentTransaction fragmentTransaction;

        if (getFragmentManager() != null && getFragmentManager().beginTransaction() != null) {
            fragmentTransaction = getFragmentManager().beginTransaction();
        } else {
            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        }

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return fragmentTransaction;
    }

    /**
     * fragment is the id of the container view the detail is added into; add keeps the current
     * fragment underneath, and the back-stack entry lets Back remove the detail again.
     */
    protected void openOrderDetailFragment(Bundle bundle, int fragment) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element and fade transitions of the details fragment
            orderDetailFragment.setSharedElementEnterTransition(new DetailsTransition());
            orderDetailFragment.setEnterTransition(new Fade());
            this.setExitTransition(new Fade());
            orderDetailFragment.setSharedElementReturnTransition(new DetailsTransition());
        }

        if (bundle != null) {
            orderDetailFragment.setArguments(bundle);
        }

        if (getActivity() != null) {
            // commit throws IllegalStateException once the activity has saved its state; the
            // exception is only printed, and no detail screen appears.
            try {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(fragment, orderDetailFragment)
                        .addToBackStack(null)
                        .commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the bounds, transform and image-transform changes at the same time for the shared
     * element moving into and back out of the detail screen.
     */
    public class DetailsTransition extends TransitionSet {
        public DetailsTransition() {
            init();
        }

        public DetailsTransition(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            setOrdering(ORDERING_TOGETHER);
            addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform());
        }
    }


    /**
     * Custom Methods
     */
    public void closeKeyboard(View v) {
        // A NullPointerException, as when the fragment is detached and getContext returns null, is
        // printed and the keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by onViewCreated with the inflated view; implementations look up their views here,
     * before the rest of a subclass's onViewCreated touches them.
     */
    public  abstract void setUIContent(View view);
}
