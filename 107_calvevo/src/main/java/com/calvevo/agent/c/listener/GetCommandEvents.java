package com.calvevo.agent.c.listener;

public final class GetCommandEvents {

	/**
	 * The event carries a command received by the agent.
	 */
	public static class GetCommand implements Event {

		/**
		 * Passed unchanged as the only argument to GetCommandListener.onGetCommand.
		 */
		private final String command;

		public GetCommand(String command) {
			this.command = command;
		}

		@Override
		public EventType getType() {
			return EventType.GET_COMMAND;
		}

		public String getCommand() {
			return command;
		}

	}
}
