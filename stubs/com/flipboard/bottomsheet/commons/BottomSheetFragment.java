package com.flipboard.bottomsheet.commons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.flipboard.bottomsheet.BottomSheetLayout;

/**
 * Replacement for the outside BottomSheetFragment, which no registry serves: a fragment whose view
 * is shown as the sheet of the BottomSheetLayout with the given id. It leaves its fragment manager
 * when the sheet is dismissed, so it can be shown again, from this screen or another.
 */
public class BottomSheetFragment extends Fragment implements BottomSheetLayout.OnSheetDismissedListener {
    private int bottomSheetLayoutId;

    public void show(FragmentManager manager, int bottomSheetLayoutId) {
        this.bottomSheetLayoutId = bottomSheetLayoutId;
        manager.beginTransaction().add(this, String.valueOf(bottomSheetLayoutId)).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BottomSheetLayout bottomSheetLayout = (BottomSheetLayout) getActivity().findViewById(bottomSheetLayoutId);
        bottomSheetLayout.showWithSheetView(getView(), this);
    }

    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }
}
