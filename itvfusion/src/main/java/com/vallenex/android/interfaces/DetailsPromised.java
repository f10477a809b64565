package com.vallenex.android.interfaces;

import com.vallenex.android.ManagerHolder;
import com.vallenex.android.utils.async.Promise;

/**
 * An object whose full details come from the server on request.
 */
public interface DetailsPromised {

    Promise<VideoDetails> getDetailsPromise(ManagerHolder manager);
}
