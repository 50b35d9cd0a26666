/*
 * Static holder that builds one LoggerDelegate during class initialization, using a fixed logger
 * name and the calvevo.logger_identify system property (empty string when unset), then keeps its
 * AgentLogger. The other static methods forward configuration, reset, level and directory calls to
 * that same delegate.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.agent.config.AgentConfig;

/**
 * 日志管理类
 *
 */
public class AgentLoggerHolder
{
  /**
   * logger name
   */
  private final static String loggerName = "calvevo-java-agent";
  
  /**
   * Must be declared before the static block, because static initializers run in source order and
   * the block reads this field.
   */
  private static final LoggerDelegate logger = createLogger();
  /**
   * logger
   */
  private static final AgentLogger agentLogger;

  static
  {
	  // 通过loggerDelegate代理获取
	  agentLogger = logger.getAgentLogger();
  }

  private static LoggerDelegate createLogger()
  {
    return LoggerDelegateFactory.create(loggerName, System.getProperty("calvevo.logger_identify", ""));
  }

  /**
   * 获取日志实例
   * 
   * @return 日志实例
   */
  public static AgentLogger getAgentLogger()
  {
    return agentLogger;
  }

  /**
   * 日志辨识符，可通过-Dtingyun.logger_identify参数设置
   * 
   * @return 日志辨识符
   */
  public static String getLogIdentifier()
  {
    return logger.getLogIdentifier();
  }

  public static void configure(AgentConfig config)
  {
    logger.configure(config);
  }

  public static void reset()
  {
    logger.reset();
  }

  public static void setLogLevel(String level)
  {
    logger.setLogLevel(level);
  }

  public static String getLogDirectory()
  {
    return logger.getLogDirectory();
  }
}
