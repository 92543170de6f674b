/*
 * Boots the example server once on a free port and fetches its root page with one shared HtmlUnit
 * client. The tests check the rendered panel markup and the click behavior. A port of 0 lets the
 * system pick a free port, and the real port is read back from the connector. Each test loads the
 * page afresh, so toggling in one test does not carry over to the other.
 */
package com.cj.hpanel;

import static org.junit.Assert.*;

import org.apache.catalina.startup.Tomcat;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlImage;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HiddenPanelTagTest {

   private static Tomcat tomcat;
   private static WebClient client = new WebClient();

   @BeforeClass
   public static void start() throws Exception {
      tomcat = ExampleServer.start(0);
   }

   @AfterClass
   public static void stop() throws Exception {
      client.close();
      tomcat.stop();
   }

   private HtmlPage page() throws Exception {
      return client.getPage("http://localhost:" + tomcat.getConnector().getLocalPort() + "/");
   }

   @Test
   public void printsPanels() throws Exception {
      String html = page().getWebResponse().getContentAsString();
      int script = html.indexOf("function hddnpnlcj2005_f(");
      // The toggle script must appear exactly once and before the first link, so it is defined
      // before any panel calls it.
      assertTrue(script > 0 && script == html.lastIndexOf("function hddnpnlcj2005_f(") && script < html.indexOf("<a "));
      assertTrue(html.contains("<img src=\"triangle.gif\" id=\"hddnpnlcj20050_i\" border=\"0\"></a>&nbsp;Closed\n"
         + "<span id=\"hddnpnlcj20050\" style=\"display:none\">\nFirst body\n</span>"));
      assertTrue(html.contains("<img src=\"opentriangle.gif\" id=\"news_i\" border=\"0\"></a>&nbsp;Opened\n"
         + "<span id=\"news\" class=\"box\" style=\"color:red;display:block\">\nSecond body\n</span>"));
      assertTrue(html.contains("<img src=\"triangle.gif\" id=\"hddnpnlcj20052_i\" border=\"0\"></a>\n"
         + "<span id=\"hddnpnlcj20052\" style=\"margin:0;display:none\">\nThird body\n</span>"));
      // A panel with an empty body still renders its span, with an empty line between the tags.
      assertTrue(html.contains("&nbsp;Empty\n<span id=\"hddnpnlcj20053\" style=\"display:none\">\n\n</span>"));
   }

   @Test
   public void clickTogglesPanel() throws Exception {
      HtmlPage page = page();
      HtmlImage img = page.getHtmlElementById("hddnpnlcj20050_i");
      HtmlElement panel = page.getHtmlElementById("hddnpnlcj20050");
      // Each click on the image flips the panel's display and swaps the icon between triangle.gif
      // and opentriangle.gif.
      assertFalse(panel.isDisplayed());
      img.click();
      assertTrue(panel.isDisplayed());
      assertTrue(img.getSrcAttribute().endsWith("/opentriangle.gif"));
      img.click();
      assertFalse(panel.isDisplayed());
      assertTrue(img.getSrcAttribute().endsWith("/triangle.gif"));
   }
}
