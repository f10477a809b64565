package com.vallenex.android.backoffice.vod;

import android.util.Pair;
import android.widget.ImageView;

import com.vallenex.android.AbsDataManager;
import com.vallenex.android.ItvSession;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.cachers.ImageRequest;
import com.vallenex.android.constants.ImageUsage;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.Playable;
import com.vallenex.android.interfaces.Purchasable;
import com.vallenex.android.interfaces.VideoDetails;
import com.vallenex.android.utils.async.Promise;

import org.json.JSONObject;

/**
 * The on-demand catalogue: buying titles and showing their posters.
 */
public abstract class VodDataManager extends AbsDataManager {

    protected VodDataManager(ItvEdgeManager edgeManager) {
        super(edgeManager);
    }

    /**
     * Buys the title through the server, then gives the title's details as they are after the
     * purchase (with what to play).
     */
    public Promise<Pair<VideoDetails, Playable>> getPurchasePromise(final Purchasable item) {
        final CommonInfo info = (CommonInfo) item;
        return edgeManager.getBus().network.makePromise(() -> {
            JSONObject body = new JSONObject();
            body.put("contentId", info.getContentId());
            body.put("contentType", info.getType().name());
            body.put("playableId", item.getPlayableId());
            body.put("price", item.getPrice());
            edgeManager.purchase(body, info.getType(), info.getContentId(), item.getPrice());
            CommonInfo details = get(info);
            return Promise.forValue(new Pair<>((VideoDetails) details, (Playable) details));
        });
    }

    /**
     * Shows the asset's image of the usage in the view.
     */
    public void putThumbnail(CommonInfo asset, ImageUsage usage, int width, int height, ImageView view) {
        ItvSession.getInstance().getImageManager().displayImage(new ImageRequest.Builder(edgeManager, width, height)
                .setCommonInfo(asset).setImageUsage(usage).setImageView(view).build());
    }

    /**
     * Shows the asset's default image in the view.
     */
    public void putThumbnail(CommonInfo asset, int width, int height, ImageView view) {
        putThumbnail(asset, asset.getDefaultImageUsage(), width, height, view);
    }
}
