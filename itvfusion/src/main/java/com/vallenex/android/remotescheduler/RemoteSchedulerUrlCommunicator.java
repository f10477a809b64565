/*
 * Supplies the URL communicator for the remote scheduler, built on AbsUrlCommunicator and
 * registered as a singleton under the RemoteSchedulerCommunicator key.
 */
package com.vallenex.android.remotescheduler;

import android.content.Context;

import com.vallenex.android.AbsUrlCommunicator;
import com.vallenex.android.ItvFusionApp;
import com.vallenex.android.interfaces.Singleton;

public class RemoteSchedulerUrlCommunicator extends AbsUrlCommunicator implements RemoteSchedulerCommunicator {

	private static final String TAG = "RemoteSchedulerUrlCommunicator";
	
	/**
	 * Uses the application context when it is available rather than the passed one, then registers
	 * each new instance with ItvFusionApp.
	 */
	public static RemoteSchedulerUrlCommunicator instantiate(Context context, int flags) {

		Context cxt = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;

		RemoteSchedulerUrlCommunicator instance = new RemoteSchedulerUrlCommunicator(cxt, flags);
		ItvFusionApp.onSingletonInstantiated(instance);
		return instance;
	}

	private RemoteSchedulerUrlCommunicator(Context context, int flags) {

		super(context, flags);

	}

	@Override
	public void cleanup() {
		
	}

	/**
	 * Keyed by the interface, so lookups for RemoteSchedulerCommunicator resolve to this instance.
	 */
	@Override
	public Class<? extends Singleton> hashClass() {
		return  RemoteSchedulerCommunicator.class;
	}

}
