package com.calvevo.agent.c.listener;

public final class ProfileEvents {
	
	/**
	 * The event will notify that a profile has finished
	 */
	public static class ProfileFinish implements Event {
		/**
		 * Handed unchanged to ProfileFinishListener.onProfileFinish.
		 */
		private final long finishTime;

		public ProfileFinish(long finishTime) {
			this.finishTime = finishTime;
		}

		public long getFinishTime() {
			return finishTime;
		}

		@Override
		public EventType getType() {
			return EventType.PROFILE_FINISH;
		}
	}
	
	

}
