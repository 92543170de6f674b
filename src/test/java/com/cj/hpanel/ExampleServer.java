/*
 * Starts an embedded Tomcat that serves the webapp folder src/example/webapp at the root path, for
 * the tests and, through main, for manual runs on port 8080.
 */
package com.cj.hpanel;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

public class ExampleServer {

   public static Tomcat start(int port) throws Exception {
      Tomcat tomcat = new Tomcat();
      tomcat.setBaseDir("target/tomcat");
      tomcat.setPort(port);
      // Creates the default connector so the server listens on the given port.
      tomcat.getConnector();
      Context ctx = tomcat.addWebapp("", new java.io.File("src/example/webapp").getAbsolutePath());
      ctx.setParentClassLoader(ExampleServer.class.getClassLoader());
      ((StandardJarScanner) ctx.getJarScanner()).setScanAllDirectories(true);
      tomcat.start();
      return tomcat;
   }

   public static void main(String[] args) throws Exception {
      start(8080).getServer().await();
   }
}
