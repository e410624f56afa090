/*
 * Handler holding its target only through a WeakReference, so pending messages don't keep that
 * target reachable.
 */
package com.brinovik.commonsdk.view.widget.sgin.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class UiHandler<T> extends Handler {
	protected WeakReference<T> ref;

	public UiHandler(T t){
		ref = new WeakReference<>(t);
	}

	public T getRef(){
		if (ref != null) {
			return ref.get();
		}
		return null;
	}
}
