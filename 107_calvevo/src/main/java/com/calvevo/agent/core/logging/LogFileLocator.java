/*
 * Chooses the agent's log file, returning null when file logging is disabled. Otherwise a path
 * from the calvevo.logfile system property wins if that file can be created, and else the
 * configured file name is placed in a log directory. The directory falls back from the agent's
 * explicit log path, to a logs folder under the agent base directory, to an existing logs folder
 * in the working directory, to the working directory itself.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.ConfigFileLocator;

import java.io.File;
import java.text.MessageFormat;

/**
 * 日志文件路径解析
 * 
 *
 */
public class LogFileLocator
{
  private static final String logFileProperty = "calvevo.logfile";
  private static final String logDirName = "logs";

  public static File resolveLogFile(AgentConfig agentConfig)
  {
    if (agentConfig.isLogFileDisabled()) return null;

    File fromProperty = getLogFileFromProperty();
    if (fromProperty != null) {
      return fromProperty;
    }
    return resolveLogFileInDirectory(agentConfig);
  }

  /**
   * 从系统属性tingyun.logfile读取日志文件路径，并尝试创建该文件
   *
   * @return 日志文件，未设置或创建失败时为null
   */
  private static File getLogFileFromProperty()
  {
    String fileName = System.getProperty("calvevo.logfile");
    if (fileName == null) {
      return null;
    }
    File file = new File(fileName);

    try
    {
      // createNewFile returns false without error when the file already exists, so an existing
      // file is still used.
      file.createNewFile();
      return file;
    }
    catch (Exception e)
    {
      String msg = MessageFormat.format("Unable to create log file {0}. Check permissions on the directory. - {1}",
          new Object[] { fileName, e });
      Agent.logger.warning(msg);
    }return null;
  }

  /**
   * 日志文件名不含路径分隔符时放在日志目录下，否则按该路径使用
   * 
   * @param agentConfig
   *            agentConfig配置
   * @return 日志文件
   */
  private static File resolveLogFileInDirectory(AgentConfig agentConfig)
  {
    File dir = null;
    // 获取日志文件名
    String fileName = agentConfig.getLogFileName();

    // The check looks for the literal two characters and for File.separator; a name containing
    // either is used as given with a null parent, so it resolves as absolute or relative to the
    // working directory.
    if (!fileName.contains("\\/") && !fileName.contains(File.separator)) {
      if (Agent.oneAgentConfigFile != null) {
        String serverName = agentConfig.getServerName();
        String dockerIdSuffix = Agent.dockerContainerId == null ? "" : "-" + Agent.dockerContainerId;
        // For example with server name web, no container id and pid 1234 the name becomes
        // java-web-1234.log; with container id abc it becomes java-web-abc-1234.log.
        String pidSuffix = dockerIdSuffix + "-" + Agent.pid + ".log";
        if (serverName != null)
          fileName = "java-" + serverName + pidSuffix;
        else
          fileName = "java-agent" + pidSuffix;
      }
      dir = resolveLogDirectory(agentConfig);
    }
    return new File(dir, fileName);
  }

  /**
   * 依次取Agent.agentLogFilePath、配置目录下的logs、当前目录下的logs，否则为当前目录
   * 
   * @param agentConfig
   *            agentConfig配置
   * @return 日志目录
   */
  private static File resolveLogDirectory(AgentConfig agentConfig)
  {
    if (Agent.agentLogFilePath != null) {
      return new File(Agent.agentLogFilePath);
    }
    File dir = getDefaultLogDirectory();
    if (dir != null) {
      return dir;
    }
    dir = new File("logs");
    if (dir.exists()) {
      return dir;
    }
    return new File(".");
  }

  /**
   * 在agent基础目录下创建logs目录
   * 
   * @return logs目录，无基础目录时为null
   */
  private static File getDefaultLogDirectory()
  {
    File agentBaseDirectory = ConfigFileLocator.getAgentBaseDirectory();

    if (agentBaseDirectory != null) {
      File logDirectory = new File(agentBaseDirectory, "logs");
      // A failed mkdir is ignored, so the returned directory may not exist.
      logDirectory.mkdir();
      return logDirectory;
    }

    return null;
  }
}
