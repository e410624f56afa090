/*
 * Forwards exceptions reported through ContextExceptionHandler to the platform's
 * uncaught-exception pre-handler, but only on API levels 26 and 27; on any other level
 * handleException does nothing. The pre-handler getter is found by reflection on Thread and cached
 * in _preHandler.
 */
package app.exception;

import android.os.Build;

import async.ContextExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionHandlerCompat
	extends kotlin.coroutines.a_2
	implements ContextExceptionHandler {

	/**
	 * Holding this means the lookup has not run yet; afterwards the field holds the Method or
	 * null, so a failed lookup is cached too and never retried.
	 */
	private volatile Object _preHandler = this;

	public UncaughtExceptionHandlerCompat() {
		super(KEY);
	}

	// Looks up Thread.getUncaughtExceptionPreHandler once and caches the result.
	private Method getPreHandler() {

		Object temp = _preHandler;

		if(temp != this) return (Method) temp;

		Method method = null;
		try{
			method = Thread.class.getDeclaredMethod(
				"getUncaughtExceptionPreHandler");
			// A non-public or non-static getter is discarded because invoke(null) below needs a
			// static target.
			if(!Modifier.isPublic(method.getModifiers()) ||
               !Modifier.isStatic(method.getModifiers())){
				method = null;
            }
        }catch(Throwable ignore){

        }

		_preHandler = method;

		return method;
    }
	@Override
	public void handleException(kotlin.coroutines.d context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
		// forwards to the platform pre-handler on API 26 and 27
		if(Build.VERSION.SDK_INT >= 26 &&Build.VERSION.SDK_INT < 28){
			Method method = getPreHandler();
			Object handler = method != null ? method.invoke(null) : null ;
			Thread.UncaughtExceptionHandler preHandler = handler instanceof Thread.UncaughtExceptionHandler ?
				(Thread.UncaughtExceptionHandler) handler : null ;
			if(preHandler != null)
			preHandler.uncaughtException(Thread.currentThread(), exception);
		}

	}
}
