/*
 * Presents a ServerExtensionBean as an ExternalFile, passing the name as both of the first two
 * superclass arguments. Both constructors write the application name into the given bean, so the
 * caller's bean object is changed.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.extension.exception.ExtensionException;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;

import java.io.IOException;
import java.io.InputStream;

public class ServerExternalFile extends ExternalFile {
  private ServerExtensionBean bean;

  public ServerExternalFile(String appName, String name, ServerExtensionBean bean, long modifyTime) {
    super(name, name, modifyTime);
    this.bean = bean;
    this.bean.setAppName(appName);
  }

  public ServerExternalFile(String appName, String name, ServerExtensionBean bean) {
    // The bean's own mtime serves as the modify time here.
    super(name, name, bean.getMtime());
    this.bean = bean;
    this.bean.setAppName(appName);
  }



  @Override
  public InputStream openStream() throws IOException {
    return null;
  }

  @Override
  public <T> T convertTo(Class<T> clazz) throws ExtensionException {
    // Identity comparison: only ServerExtensionBean.class itself is accepted, not a supertype or
    // subclass of it.
    if (clazz == ServerExtensionBean.class) {
      return clazz.cast(bean);
    } else {
      throw new ExtensionException("Not support convert to " + clazz);
    }

  }
}
