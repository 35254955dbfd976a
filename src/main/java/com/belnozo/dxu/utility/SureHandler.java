package com.belnozo.dxu.utility;

import java.lang.ref.WeakReference;

import android.os.Handler;
import android.os.Message;

/**
 * A static handler that hands its messages to the instance set, held weakly; without one they are dropped.
 */
public class SureHandler<T extends HandlerIx> extends Handler {

	private WeakReference<T> instance;

	public void setInstance(T instance) {
		this.instance = new WeakReference<T>(instance);
	}

	public void removeInstance() {
		instance = null;
	}

	@Override
	public void handleMessage(Message msg) {
		final T target = instance == null ? null : instance.get();
		if (target != null)
			target.handleMessage(msg);
	}
}
