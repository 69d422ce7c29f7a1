/*
 * Inflates the fragment_scroll layout and lets ButterKnife fill mScrollView once the view exists.
 * The field stays null before onViewCreated, and it is package-private so that code in this
 * package can set and read it.
 */
package org.galdetor.babywatchstory.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.galdetor.babywatchstory.R;

/**
 * A fragment holding one NestedScrollView, bound by ScrollFragment_ViewBinding.
 */
public class ScrollFragment extends Fragment {
    NestedScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scroll, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }
}
