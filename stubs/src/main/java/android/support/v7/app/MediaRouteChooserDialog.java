// Stand-in for the support mediarouter-v7 library (com.android.support:mediarouter-v7), which no registry here serves: only the members the tree calls.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

/** The dialog listing the cast routes to choose from. */
public class MediaRouteChooserDialog extends Dialog {
    public MediaRouteChooserDialog(Context context) {
        super(context);
        setTitle("Cast");
    }
}
