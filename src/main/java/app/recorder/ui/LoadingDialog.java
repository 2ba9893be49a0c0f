/*
 * Plain dialog whose content is the layout resource passed in.
 */
package app.recorder.ui;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutResId){
        super(context);
        setContentView(layoutResId);
    }
}
