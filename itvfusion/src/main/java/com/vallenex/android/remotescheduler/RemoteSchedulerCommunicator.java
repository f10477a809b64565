package com.vallenex.android.remotescheduler;

import android.content.Context;

import com.vallenex.android.ItvSession;
import com.vallenex.android.interfaces.Communicator;
import com.vallenex.android.interfaces.Singleton;

/**
 * The HTTP client of the remote scheduler (recordings) server.
 */
public interface RemoteSchedulerCommunicator extends Communicator, Singleton {

    final class Builder {
        private Builder() {
        }

        /**
         * Makes (and registers) the application's remote scheduler client with the given
         * connection timeout; it trusts the session's certificate resource like the edge client.
         */
        public static RemoteSchedulerCommunicator initialize(Context context, int timeout) {
            ItvSession session = ItvSession.getInstance();
            RemoteSchedulerUrlCommunicator communicator = RemoteSchedulerUrlCommunicator.instantiate(context,
                    session != null ? session.getCertificateResource() : 0);
            communicator.setConnectionTimeout(timeout);
            return communicator;
        }
    }
}
