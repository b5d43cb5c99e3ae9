/*
 * A full-screen first-run guide dialog. Its confirm button stores key_has_show_guide as true and
 * dismisses it. Every dismissal tells a host activity that implements DismissListener. Dismissing
 * by any other way leaves the flag unset, so the guide can show again.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltatix.astrology.zodiac.palmistry.base.widget.FullScreenDialogFragment;
import com.seltatix.astrology.zodiac.palmistry.data.sp.DataManager;
import com.psychic.love.test.fortune.teller.R;

public class GuideFragment extends FullScreenDialogFragment {

    private DismissListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface are simply not notified.
        if (context instanceof DismissListener) {
            listener = (DismissListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so a dismissal afterwards does not call back into an activity that is
        // gone.
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        DataManager.getInstance().putBoolean("key_has_show_guide", true);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, not only after confirm.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onGuideDismissed();
        }
    }

    public interface DismissListener {
        void onGuideDismissed();
    }
}
