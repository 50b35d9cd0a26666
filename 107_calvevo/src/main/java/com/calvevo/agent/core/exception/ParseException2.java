/*
 * Package-private checked exception, so only classes in this package can name or create it; it
 * carries a message only.
 */
package com.calvevo.agent.core.exception;

/**
 * 数据解析异常
 * 
 *
 */
class ParseException2 extends java.lang.Exception
{
  private static final long serialVersionUID = -1701664749470926660L;

  /**
     * 构造函数
     * 
     * @param message
     *            消息
     */
    public ParseException2(String message)
    {
        super(message);
    }
}
