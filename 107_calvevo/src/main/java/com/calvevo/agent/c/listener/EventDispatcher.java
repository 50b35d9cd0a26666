/*
 * Delivers events to typed listeners asynchronously. post puts an event into a bounded queue; run,
 * started on a pool thread by start, takes events one at a time, looks up the listeners registered
 * for the event's type and submits one task that calls them in order on another pool thread. Each
 * register method wraps a typed listener in an EventListener that casts the event to its concrete
 * class and unpacks its fields. The handler map is shared by registration and the loop, and stop
 * clears both it and the queue.
 */
package com.calvevo.agent.c.listener;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.ApplicationEvents.Reregister;
import com.calvevo.agent.c.listener.ApplicationEvents.Unregister;
import com.calvevo.agent.c.listener.ConfigEvents.ConfigChanged;
import com.calvevo.agent.c.listener.ConnectionEvents.ConnectionFailed;
import com.calvevo.agent.c.listener.ConnectionEvents.ConnectionSucceeded;
import com.calvevo.agent.c.listener.GetCommandEvents.GetCommand;
import com.calvevo.agent.c.listener.HarvestEvents.DoHarvest;
import com.calvevo.agent.c.listener.ProfileEvents.ProfileFinish;
import com.calvevo.agent.c.listener.RedirectionEvents.RedirectionSuccess;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher implements Runnable {

	/**
	 * Bounded buffer between post and the loop; post blocks when it is full.
	 */
	private final ArrayBlockingQueue<Event> queue;
	/**
	 * Listeners per event type, in registration order; a type is absent until its first
	 * registration.
	 */
	protected final ConcurrentHashMap<EventType, List<EventListener>> handlers;
	private final ExecutorService executor;

	public EventDispatcher(final int internalQueueSize, final int threadPoolSize) {
		queue = new ArrayBlockingQueue<Event>(internalQueueSize);
		handlers = new ConcurrentHashMap<EventType, List<EventListener>>();
		// One thread more than requested, because the loop itself holds one pool thread for as
		// long as it runs.
		executor = Executors.newFixedThreadPool(threadPoolSize + 1, new NamedThreadFactory(
				"Acme-EventHandlerExecutor", true));
	}

	public void start() {
		executor.submit(this);
	}

	public void stop() {
		// The executor takes no new tasks after shutdown, so start cannot be used again once stop
		// has run.
		executor.shutdown();
		queue.clear();
		handlers.clear();
	}

	@Override
	public final void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				final Event event = queue.take();
				final List<EventListener> listeners = handlers.get(event.getType());
				if (listeners == null) {
					// No listener for this type: the event is dropped, and a CompletableEvent is
					// then never completed.
					Agent.logger.warning("Cannot find the handler. Discard event[{}].", event.getType());
					continue;
				}
				// All listeners of one event run in one task, in order, so events from different
				// posts may be handled on different threads at once.
				executor.submit(new Runnable() {
					@Override
					public void run() {
						for (EventListener handler : listeners) {
							// A failing listener is logged and the rest still get the event.
							try {
								handler.handle(event);
							} catch (Throwable t) {
								Agent.logger.error("Deal with the event failed.", new Object[]{t});
							}
						}
                     // Now that all of the consumers have been notified, tell
						// the response that it's ready.
						if (CompletableEvent.class.isAssignableFrom(event.getClass())) {
							((CompletableEvent)event).complete();
						}
					}
				});
			} catch (InterruptedException ie) {
				// An interrupt while waiting is logged and the loop returns to its interrupt
				// check.
				Agent.logger.error("Failed to take event from pool", new Object[]{ie});
			}
		}
	}
	
	public void registerRedirectionHandlers(final RedirectionListener listener) {
		// The same object is registered under both redirection types.
		registerRedirectionSuccess(listener);
		registerRedirectionFailure(listener);
	}
	
	/**
	 * Registers a redirection success listener.
	 */
	@SuppressWarnings("rawtypes")
	public void registerRedirectionSuccess(final RedirectionSuccessListener listener) {
		// Each register call adds one more listener to the type's list; registering the same
		// object twice makes it run twice per event.
		addHandler(EventType.REDIRECTION_SUCCESS, new EventListener<Event>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handle(Event event) {
				RedirectionSuccess success = (RedirectionSuccess) event;
				listener.onRedirectionSucceeded();
			}
		});
	}

	/**
	 * Registers a redirection failure listener.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void registerRedirectionFailure(final RedirectionFailureListener listener) {
		addHandler(EventType.REDIRECTION_FAILED, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				listener.onRedirectionFailed();
			}
		});
	}
	
	public void registerConnectionHandlers(final ConnectionListener listener) {
		// The same object is registered for both success and failure of the connection.
		registerConnectionSucceeded(listener);
		registerConnectionFailed(listener);
	}
	
	/**
	 * Registers a connection success listener.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerConnectionSucceeded(final ConnectionSucceededListener listener) {
		addHandler(EventType.CONNECTION_SUCCESS, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				// Posting an event of another class under CONNECTION_SUCCESS would throw
				// ClassCastException here, which the task logs.
				ConnectionSucceeded success = (ConnectionSucceeded) event;
				listener.onConnectionSucceeded(success.getAppName(), success.getConfig());
			}
		});
	}

	/**
	 * Registers a connection failure listener.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerConnectionFailed(final ConnectionFailedListener listener) {
		addHandler(EventType.CONNECTION_FAILED, new EventListener<Event>() {
			@Override
			public void handle(final Event event) {
				ConnectionFailed failure = (ConnectionFailed) event;
				listener.onConnectionFailed(failure.getAppName());
			}
		});
	}
	
	/**
	 * Registers an application unregister listener.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerApplicationUnregister(final ApplicationUnregisterListener listener) {
		addHandler(EventType.APPLICATION_UNREGISTER, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				Unregister unregister = (Unregister) event;
				listener.onApplicationUnregister(unregister.getAppName());
			}
		});
	}
	/**
	 * Registers an application reregister listener.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void registerApplicationReregister(final ApplicationReregisterListener listener) {
		addHandler(EventType.APPLICATION_REREGISTER, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				Reregister reregister = (Reregister) event;
				listener.onApplicationReregister(reregister.getAppNames());
			}
		});
	}
	/**
	 * Registers a harvest listener.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerHarvest(final HarvestListener listener) {
		// DoHarvest is a CompletableEvent, so after this and any other harvest listeners run, the
		// task calls its complete().
		addHandler(EventType.DO_HARVEST, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				DoHarvest harvest = (DoHarvest) event;
				listener.harvest(harvest.getAppName(),harvest.getData());
			}
		});
	}
	/**
	 * Registers a config changed listener.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerConfigChanged(final ConfigChangedListener listener) {
		addHandler(EventType.CONFIG_CHANGED, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				ConfigChanged config = (ConfigChanged) event;
				listener.onConfigChanged(config.getAppName(), config.getConfig());
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerProfileFinish(final ProfileFinishListener listener) {
		addHandler(EventType.PROFILE_FINISH, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				ProfileFinish profileFinish = (ProfileFinish) event;
				listener.onProfileFinish(profileFinish.getFinishTime());
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void registerGetCommand(final GetCommandListener listener) {
		addHandler(EventType.GET_COMMAND, new EventListener<Event>() {
			@Override
			public void handle(Event event) {
				GetCommand getCommand = (GetCommand) event;
				listener.onGetCommand(getCommand.getCommand());
			}
		});
	}

	/**
	 * Places the {@link Event} into the queue.
	 */
	public void post(final Event event) {
		try {
			// Blocks while the queue is full; if interrupted meanwhile, the event is dropped after
			// logging.
			queue.put(event);
		} catch (InterruptedException ie) {
		    Agent.logger.error("Failed to put event to pool", new Object[]{ie});
		}
	}

	/**
	 * Internal helper used for adding event handlers to an event.
	 */
	private synchronized void addHandler(final EventType type, final EventListener<Event> handler) {
		// synchronized so concurrent registrations for a new type cannot each create a list and
		// lose one.
		List<EventListener> listeners = handlers.get(type);
		if (listeners == null) {
			listeners = new ArrayList<EventListener>();
			handlers.put(type, listeners);
		}
		listeners.add(handler);
	}
}
