/*
 * Runs data-source callbacks on the application's main thread through a Handler bound to the main
 * looper. execute and enqueueAction both post the callback to run later rather than inline, even
 * when called from the main thread; executeDelayed first waits the given number of milliseconds.
 * Each callback is wrapped in a Runnable that only invokes it.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.os.Handler;

public class DefaultDataSourceExecutionContext implements
		DataSourceExecutionContext 
{
	
	private Context _context;
	
	public DefaultDataSourceExecutionContext(Context context)
	{
		_context = context;
		
		_handler = new Handler(_context.getMainLooper());
		_looperThread  = _context.getMainLooper().getThread();
	}

	public void execute(final DataSourceExecutionContextExecuteCallback callback) { 		

		_handler.post(new Runnable() {			
			public void run() {
				callback.invoke();				
			}
		});
	}
	
	public void enqueueAction(final DataSourceExecutionContextExecuteCallback callback)
	{
		_handler.post(new Runnable() {
			public void run() {
				callback.invoke();				
			}
		});
	}

	public void executeDelayed(final DataSourceExecutionContextExecuteCallback callback, final int delayMilliseconds)	
	{
		_handler.postDelayed(new Runnable() {			
			public void run() {
				callback.invoke();
			}
		}, delayMilliseconds);		
	}

	private Handler _handler;
	
	private Thread _looperThread;

}
