/*
 * Fetches an asset's trailer and caches it in a static map keyed by trailer uri. All instances
 * share that map, and any instance's invalidateCache or cleanup empties it. The lock is held only
 * around map access; the network fetch runs outside it. Each successful lookup also attaches the
 * trailer to the asset.
 */
package com.vallenex.android.backoffice.vod;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.ItvCommonObject;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.throwables.EdgeCommException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Objects of the on-demand catalogue (categories, assets, series, seasons, bundles, trailers)
 * and the trailers of assets, kept once fetched until the cache is invalidated.
 */
public class VodCategoriesManager extends VodDataManager {

    /**
     * Static, so the cache outlives any one manager and is shared by all of them.
     */
    private static final Map<String, ItvTrailerObject> TRAILERS = new HashMap<>();

    private final SessionDataManager sessionDataManager;

    public VodCategoriesManager(SessionDataManager sessionDataManager, ItvEdgeManager edgeManager) {
        super(edgeManager);
        this.sessionDataManager = sessionDataManager;
    }

    /**
     * The asset's trailer (fetched from its trailer uri once).
     */
    public static ItvTrailerObject getTrailerObject(ItvEdgeManager edgeManager, ItvVodAssetObject asset)
            throws IOException, EdgeCommException, ReflectiveOperationException {
        // Titles without a trailer uri return null without touching the cache or the network.
        if (!asset.hasTrailer()) {
            return null;
        }
        // A cache hit still attaches the trailer to this asset, since the asset may be a different
        // object with the same trailer uri.
        synchronized (TRAILERS) {
            ItvTrailerObject trailer = TRAILERS.get(asset.getTrailerUri());
            if (trailer != null) {
                asset.setTrailer(trailer);
                return trailer;
            }
        }
        // A TRAILER-typed stub carrying only the uri is enough for getDetails to fetch the
        // trailer's JSON.
        ItvCommonObject stub = new ItvCommonObject(ItvObjectType.TRAILER);
        stub.setUri(asset.getTrailerUri());
        // Runs without the lock, so two threads missing the same uri can both fetch. The later put
        // replaces the earlier entry. If this throws, nothing is cached or attached.
        ItvTrailerObject trailer = ItvJSONParser.parse(ItvTrailerObject.class, edgeManager.getDetails(stub));
        synchronized (TRAILERS) {
            TRAILERS.put(asset.getTrailerUri(), trailer);
        }
        asset.setTrailer(trailer);
        return trailer;
    }

    @Override
    public void invalidateCache() {
        synchronized (TRAILERS) {
            // Clears trailers for every manager, because the map is static.
            TRAILERS.clear();
        }
    }

    @Override
    public void cleanup() {
        invalidateCache();
    }
}
