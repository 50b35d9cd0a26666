/*
 * Samples the stack of one thread at a time. When an action begins and the previous sampling has
 * expired, the thread takes the single permit and is sampled at a fixed interval until its action
 * ends or a duration limit fires. Samples queue in pendingSnapshots. An upload task drains them
 * every two seconds, drops agent, JDK and common library frames, and sends the snapshots that
 * still have frames. Server config pushes start or stop the upload task.
 */
package com.calvevo.agent.hotspot;

import com.calvevo.agent.c.listener.ConfigChangedListener;
import com.calvevo.agent.c.listener.ConnectionSucceededListener;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.core.listener.ListenerRegistry;
import com.calvevo.agent.core.listener.TransactionListener;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hotspot service.
 */
public class HotspotService extends AbstractService implements ConfigChangedListener,
		ConnectionSucceededListener {
	/**
	 * One permit, so only one thread is sampled at a time. Whichever of stopSampling or CancelTask
	 * first resets activeThreadId releases it.
	 */
	private Semaphore sampleLock = new Semaphore(1);

	private long expirySeconds = AgentServices.getConfigManager().getLocalConfig().getHotspotLockSeconds();

	private ScheduledExecutorService samplerPool;

	/**
	 * Millis when the permit was last taken. -1 means never, or that the value was reset when
	 * hotspot was turned off.
	 */
	private long lastSampleTime = -1L;

	private Future sampleTask;

	private ScheduledFuture stopTask;

	/**
	 * Id of the thread being sampled, or -1 when there is none. compareAndSet on this value
	 * decides which stop path releases the permit.
	 */
	private AtomicLong activeThreadId = new AtomicLong(-1L);

	private final LinkedBlockingDeque<ThreadSnapshot> pendingSnapshots = new LinkedBlockingDeque<ThreadSnapshot>();

	private ScheduledFuture uploadTask;

	/**
	 * Constructor.
	 */
	public HotspotService() {
		super("Apm-HotSpot Service");
		samplerPool = Executors.newScheduledThreadPool(3,
				new NamedThreadFactory("Apm-HotspotSampler", true));
		AgentServices.getListenerRegistry().addListener((ConfigChangedListener) this);
		AgentServices.getListenerRegistry().addListener((ConnectionSucceededListener) this);
	}

	@Override
	protected void doStart() throws Exception {
		// Upload starts at once and repeats every two seconds. applyHotspotConfig may later cancel
		// it and create it again.
		uploadTask = samplerPool.scheduleAtFixedRate(new UploadTask(), 0L, 2L,
				TimeUnit.SECONDS);
		ListenerRegistry.addListener(new ActionSampling());
	}

	/** Samples the thread of an action that begins once the last sampling's lock has expired, until the action ends. */
	private class ActionSampling implements TransactionListener {
		@Override
		public void onBegin(Action action) {
			if (isEnabled() && tryStartSampling(String.valueOf(expirySeconds))) {
				startSampling(Thread.currentThread().getId());
			}
		}

		@Override
		public void onEnd(Action action) {
			// Runs for every action end, but changes state only on the sampled thread, because
			// stopSampling compares the id first.
			stopSampling(Thread.currentThread().getId());
		}

		@Override
		public void handleEvent(UserInfoView view) {
		}
	}

	@Override
	protected void doStop() throws Exception {

	}

	@Override
	public boolean isEnabled() {
		return AgentServices.getAgentConfig().getHotspotConfig().isEnabled()
				&& AgentServices.getConfigManager().getServerConfig().isHotspotEnabled();
	}

	/**
	 * Try to acquire the sampling lock once the previous lock has expired.
	 */
	public boolean tryStartSampling(String expiryPeriod) {
		// Example with expirySeconds 60 and a sampling started at time t: a begin at t+30s returns
		// false without touching the semaphore. A begin after t+60s tries for the permit and
		// records the new time only if it gets it.
		if ((lastSampleTime == -1L) || isExpired(lastSampleTime)) {
			boolean result = sampleLock.tryAcquire();
			if (result) {
				lastSampleTime = System.currentTimeMillis();
			}
			return result;
		}

		return false;
	}

	private boolean isExpired(Long lastDumpTime) {
		return System.currentTimeMillis() - lastDumpTime > TimeUnit.SECONDS
				.toMillis(expirySeconds);
	}

	/**
	 * Start to sample thread dump by specified require.
	 */
	public void startSampling(long timeoutMinutes) {
		// The interval is in milliseconds and the duration in minutes. The argument is stored in
		// activeThreadId before scheduling and passed to SamplingTask as the thread id to sample.
		long interval = AgentServices.getConfigManager().getLocalConfig().getHotspotSampleIntervalMillis();
		long stopDelay = AgentServices.getConfigManager().getLocalConfig().getHotspotSampleDurationMinutes();
		activeThreadId.set(timeoutMinutes);
		sampleTask = samplerPool.scheduleAtFixedRate(new SamplingTask(
				timeoutMinutes), interval, interval, TimeUnit.MILLISECONDS);
		// CancelTask ends the sampling after the duration if the action is still running.
		stopTask = samplerPool.schedule(new CancelTask(sampleLock, sampleTask,
				activeThreadId, timeoutMinutes), stopDelay, TimeUnit.MINUTES);
	}

	/**
	 * Stop to sample thread dump explicitly.
	 */
	public void stopSampling(long timeoutMinutes) {
		// Only the caller whose id still matches wins the swap to -1, so the permit is released
		// once even if CancelTask runs at the same moment.
		if (activeThreadId.compareAndSet(timeoutMinutes, -1L)) {
			sampleTask.cancel(true);
			stopTask.cancel(true);
			sampleLock.release();
		}
	}

	public void addSnapshot(ThreadSnapshot dump) {
		// Samples that arrive while the server has hotspot turned off are dropped.
		if (!AgentServices.getConfigManager().getServerConfig().isHotspotEnabled()) {
			return;
		}

		pendingSnapshots.add(dump);
	}

	@Override
	public synchronized void onConfigChanged(String productKey,
			Map<String, Object> map) {
		applyHotspotConfig(productKey, map);
	}

	@Override
	public void onConnectionSucceeded(String productKey,
			Map<String, Object> map) {
		applyHotspotConfig(productKey, map);
	}

	private void applyHotspotConfig(String productKey, Map<String, Object> map) {
		// Config for a different product key is ignored.
		if (!productKey.equals(AgentServices.getConfigManager().getServerConfig().getProductKey())) {
			return;
		}

		// A missing "hotspot.enabled" key reads as the text "null" and so counts as false.
		JSONObject config = (JSONObject) map.get("config");

		boolean enabled = Boolean.parseBoolean(String.valueOf(config
				.get("hotspot.enabled")));
		// Turning hotspot off cancels the upload, resets lastSampleTime so sampling can begin at
		// once after it is turned on again, and discards queued samples. Turning it on creates a
		// new upload task only if none is running.
		if (!enabled && uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
			lastSampleTime = -1L;
			pendingSnapshots.clear();
		}

		else if (enabled && uploadTask == null) {
			uploadTask = samplerPool.scheduleAtFixedRate(new UploadTask(), 0L,
					2L, TimeUnit.SECONDS);
		}
	}

	private class UploadTask implements Runnable {

		@Override
		public void run() {
			List<ThreadSnapshot> snapshots = new ArrayList<ThreadSnapshot>();
			// The queue is drained before the enabled check, so samples collected while hotspot is
			// disabled are discarded, not kept.
			pendingSnapshots.drainTo(snapshots);
			if (!AgentServices.getConfigManager().getServerConfig().isHotspotEnabled()) {
				return;
			}

			// will report nothing if traces are empty...
			if (snapshots.size() > 0) {
				List<ThreadSnapshot> report = new ArrayList<ThreadSnapshot>();
				for (ThreadSnapshot snapshot : snapshots) {
					List<StackFrame> stackFrames = buildFrames(snapshot);
					// Snapshots with every frame filtered out are not reported.
					if (stackFrames.size() > 0) {
						snapshot.setThreadInfo(stackFrames);
						report.add(snapshot);
					}
				}

				AgentServices.getDataSender().sendHotspots(report);
			}
		}

		/**
		 * Build stack frames by snapshot dump.
		 */
		private List<StackFrame> buildFrames(ThreadSnapshot snapshot) {
			List<StackFrame> result = new ArrayList<StackFrame>();

			for (StackTraceElement stackTraceElement : snapshot
					.getStackTrace()) {
				String elementClassName = stackTraceElement.getClassName();

				// skip agent, JDK and common library frames
				if (elementClassName.startsWith("com.calvevo.weave.")
						|| elementClassName.startsWith("com.calvevo.api.")
						|| elementClassName.startsWith("java.")
						|| elementClassName.startsWith("javax.")
						|| elementClassName.startsWith("sun.")
						|| elementClassName.startsWith("org.apache.")
						|| elementClassName.startsWith("com.calvevo.agent.")
						|| elementClassName.startsWith("com.zenbevex.")
						|| elementClassName
								.startsWith("com.calvevo.agent.libs.com.google.")
						|| elementClassName.startsWith("com.mozilla.")
						|| elementClassName.startsWith("org.hibernate.")
						|| elementClassName.startsWith("org.json.")
						|| elementClassName.startsWith("org.dom4j.")
						|| elementClassName.startsWith("com.mchange.")
						|| elementClassName.startsWith("org.jaxen.")
						|| elementClassName.startsWith("net.sf.")
						|| elementClassName.startsWith("org.jasig.")
						|| elementClassName.startsWith("org.springframework")
						|| elementClassName.startsWith("org.eclipse")
						|| elementClassName.startsWith("com.sun.")) {
					continue;
				}

				// Constructor and static initializer frames are skipped as well.
				if (stackTraceElement.getMethodName().startsWith("<init>")
						|| stackTraceElement.getMethodName().startsWith(
								"<clinit>")) {
					continue;
				}
				result.add(new StackFrame(elementClassName,
						stackTraceElement.getMethodName()));
			}

			return result;
		}
	}
}
