package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Platform {
	/**
	 * Picked once when the class loads; get always returns this same instance.
	 */
	private static final Platform INSTANCE = findPlatform();

	public static Platform get() {
		Platform platform = INSTANCE;
		Logger.logError(platform.getClass().toString());
		return platform;
	}

	// Android is detected by the presence of android.os.Build
	private static Platform findPlatform() {
		try {
			// Android is detected by whether android.os.Build can be loaded.
			Class.forName( "android.os.Build" );
			return new Platform.AndroidPlatform();
		} catch( ClassNotFoundException ignored ) {}

		return new Platform();
	}

	public Executor callbackExecutor() {
		// Creates a new cached thread pool on every call, so each execute gets its own pool.
		return Executors.newCachedThreadPool();
	}

	public void execute( Runnable runnable ) {
		callbackExecutor().execute( runnable );
	}

	static class AndroidPlatform extends Platform {
		@Override
		public Executor callbackExecutor() {
			// Posts to the main looper, so callbacks run on the UI thread in the order they were
			// posted.
			return new MainThreadExecutor();
		}

		static class MainThreadExecutor implements Executor {
			private final Handler handler = new Handler( Looper.getMainLooper() );

			@Override
			public void execute( Runnable r ) {
				handler.post( r );
			}
		}
	}
}
