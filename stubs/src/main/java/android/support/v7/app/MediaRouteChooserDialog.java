// Stand-in for the support mediarouter-v7 library (com.android.support:mediarouter-v7), which no registry here serves: only the members the tree calls.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.media.MediaRouter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** The dialog listing the remote routes to choose from: choosing one selects it. */
public class MediaRouteChooserDialog extends Dialog {
    public MediaRouteChooserDialog(Context context) {
        super(context);
        setTitle("Cast");
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(context).getRoutes()) {
            if (!route.isDefault()) {
                routes.add(route);
                names.add(route.getName());
            }
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            routes.get(position).select();
            dismiss();
        });
        setContentView(list);
    }
}
