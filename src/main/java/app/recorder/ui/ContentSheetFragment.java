/*
 * Shows a caller-supplied view as a bottom sheet: onCreateView returns the view given to the
 * constructor instead of inflating a layout, so every view creation hands back that same instance.
 */
package app.recorder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ContentSheetFragment extends BottomSheetDialogFragment {

    public View contentView;

    public ContentSheetFragment(View contentView) {
        super();
        this.contentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
