/*
 * Wraps an EventDispatcher in a service lifecycle: starting the service starts the dispatcher's
 * loop, and stopping it shuts the dispatcher down. Components register typed listeners through the
 * register and addListener methods, which forward straight to the dispatcher, and producers hand
 * events to post, which queues them for asynchronous delivery. Listeners should be registered
 * before matching events are posted, since an event whose type has no listeners is discarded.
 */
package com.calvevo.agent.c.listener;

import com.calvevo.agent.services.AbstractService;

public class EventComponent  extends AbstractService {
	
	/**
	 * Queue of 30 events; the dispatcher adds one thread to the 2 asked for, so handler tasks get
	 * 2 threads beside its loop.
	 */
	private final EventDispatcher dispatcher = new EventDispatcher(30,2);
	
	public EventComponent() {
		super(EventComponent.class.getName());
	}


	@Override
	protected void doStart() throws Exception {
		this.dispatcher.start();
	}
	
	
	@Override
	protected void doStop() throws Exception {
		// Also drops queued events and every registration, so listeners must register again after
		// a stop.
		this.dispatcher.stop();
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
	
	
	public void registerRedirectionHandlers(final RedirectionListener listener) {
        this.dispatcher.registerRedirectionHandlers(listener);
    }

    
    public void registerConnectionHandlers(final ConnectionListener listener) {
    	this.dispatcher.registerConnectionHandlers(listener);
    }
	
	
	public void registerRedirectionFailure(final RedirectionFailureListener listener) {
		this.dispatcher.registerRedirectionFailure(listener);
	}
	
	public void registerRedirectionSuccess(final RedirectionSuccessListener listener) {
		this.dispatcher.registerRedirectionSuccess(listener);
	}
	
	
	public void registerConnectionFailed(final ConnectionFailedListener listener) {
		this.dispatcher.registerConnectionFailed(listener);
	}
	public void registerConnectionSucceeded(final ConnectionSucceededListener listener) {
		this.dispatcher.registerConnectionSucceeded(listener);
	}

	
	public void registerApplicationUnregister(ApplicationUnregisterListener listener) {
		this.dispatcher.registerApplicationUnregister(listener);
	}

	public void registerApplicationReregister(ApplicationReregisterListener listener) {
		this.dispatcher.registerApplicationReregister(listener);
	}
	
	
	public void registerHarvest(HarvestListener listener) {
		this.dispatcher.registerHarvest(listener);
	}

	public void registerGetCommand(GetCommandListener listener) {
		this.dispatcher.registerGetCommand(listener);
	}

	public void registerConfigChanged(ConfigChangedListener listener) {
		this.dispatcher.registerConfigChanged(listener);
	}

	public void registerProfileFinish(ProfileFinishListener listener) {
		this.dispatcher.registerProfileFinish(listener);
	}

	/** The same as {@link #registerConfigChanged}. */
	public void addListener(ConfigChangedListener listener) {
		registerConfigChanged(listener);
	}

	/** The same as {@link #registerConnectionSucceeded}. */
	public void addListener(ConnectionSucceededListener listener) {
		registerConnectionSucceeded(listener);
	}

	public void post(Event event) {
		// May block the caller while the dispatcher's queue already holds 30 events.
		this.dispatcher.post(event);
	}
	
	

}
