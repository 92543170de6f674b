/*
 * JSP body tag that renders a collapsible panel: an image link followed by a span holding the
 * tag's trimmed body, which the link shows or hides in the browser. doAfterBody captures the body
 * and doEndTag builds and writes the HTML, then resets every field. A page-scope counter is shared
 * by all instances on one page. It numbers generated panel ids and makes only the first tag emit
 * the JavaScript toggle function.
 */
package com.cj.hpanel;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class HiddenPanelTag extends BodyTagSupport {

   /**
    * Serves as the page-scope counter key, the prefix of generated panel ids and the prefix of the
    * JavaScript function name.
    */
   private static final String HIDDENPANEL = "hddnpnlcj2005";

   private String text = null;

   private boolean visible = false;

   private String openedImage = "opentriangle.gif";
   private String closedImage = "triangle.gif";

   private String idPanel = null;

   private String style = null;
   private String className = null;

   /**
    * Stays null if the body was never evaluated; doEndTag then treats it as empty.
    */
   private String sBody = null;

   public HiddenPanelTag() {
      super();
   }

   public void setText(String value) {
      text = value;
   }

   public String getText() {
      return text;
   }

   public void setVisible(boolean value) {
      visible = value;
   }

   public boolean getVisible() {
      return visible;
   }

   public void setOpenedImage(String value) {
      openedImage = value;
   }

   public String getOpenedImage() {
      return openedImage;
   }
   
   public void setClosedImage(String value) {
      closedImage = value;
   }

   public String getClosedImage() {
      return closedImage;
   }

   public void setIdPanel(String value) {
      idPanel = value;
   }

   public String getIdPanel() {
      return idPanel;
   }

   public void setStyle(String value) {
      style = value;
   }

   public String getStyle() {
      return style;
   }
   
   public void setClassName(String value) {
      className = value;
   }

   public String getClassName() {
      return className;
   }

   /**
    * Takes the body text and clears the buffer. Returning SKIP_BODY stops any further body
    * evaluation.
    */
   public int doAfterBody() throws JspException {
      BodyContent bc = getBodyContent();
      if (bc != null) {
         sBody = bc.getString();
         bc.clearBody();
      }
      if (sBody==null) sBody="";
      else sBody = sBody.trim();
      return SKIP_BODY;
   }

   public int doEndTag() throws JspException {
      StringBuffer sb = new StringBuffer("");
      // The counter holds how many tags have already rendered on this page. For example, the third
      // tag reads 2 and, without an idPanel, gets the id HIDDENPANEL + "2".
      Integer iC = (Integer) (pageContext.getAttribute(HIDDENPANEL,PageContext.PAGE_SCOPE));
      int c = (iC==null)?0:iC;
      if (idPanel==null) idPanel=HIDDENPANEL+c;
      pageContext.setAttribute(HIDDENPANEL,new Integer(c+1),PageContext.PAGE_SCOPE);
      // Only the tag that reads 0 writes the script, so the function is defined once per page.
      if (c==0) sb.append(getJavaScript());
      // Passes the image id, panel id and both image names to the toggle function. Returning false
      // keeps the link from navigating.
      sb.append("<a href=\"javascript:void(0)\"")
         .append(" onClick=\"")
         .append(HIDDENPANEL+"_f('")
         .append(idPanel+"_i','")
         .append(idPanel).append("','")
         .append(openedImage).append("','")
         .append(closedImage)
         .append("');return false;\">");
      sb.append("<img src=\"");
      // The starting image matches the starting visibility.
      sb.append(visible?openedImage:closedImage);
      sb.append("\" id=\"").append(idPanel+"_i").append("\" border=\"0\">");
      sb.append("</a>");

      if (text!=null) sb.append("&nbsp;").append(text);

      // Adds a separator so the display rule extends the given style. For example, "color:red"
      // becomes "color:red;display:none" when not visible.
      if (style==null) style="";
      else if (!style.endsWith(";")) style += ";";
      style += (visible?"display:block":"display:none");

      sb.append("\n<span id=\"").append(idPanel).append("\"");
      if (className!=null)
         sb.append(" class=\"").append(className).append("\"");
      sb.append(" style=\"").append(style).append("\"");
      sb.append(">\n");
      if (sBody==null) sBody="";
      sb.append(sBody);
      sb.append("\n</span>\n");

      // write response
      try {         
         pageContext.getOut().write(sb.toString());
      } catch (Exception ex) {
         throw new JspException("Could not write data "+ex.toString());
      }

      // Clears attributes so a reused handler instance does not carry this tag's id, style or body
      // into the next use.
      dropData();
      return EVAL_PAGE;
   }
   
   public void release() {
      super.release();
      dropData();
   }

   private void dropData() {
      text = null;
      visible = false;
      // These defaults must match the field initializers.
      openedImage = "opentriangle.gif";
      closedImage = "triangle.gif";

      idPanel = null;
      style = null;
      className = null;
      sBody = null;
   }

   private String getJavaScript() {
      StringBuffer sb = new StringBuffer("");
      sb.append("\n<script language=\"JavaScript\" type=\"text/javascript\">\n");
      sb.append("function ").append(HIDDENPANEL)
         .append("_f(idImg,idPanel,oImg,cImg) {\n");

      // Checks whether the current src contains the opened image name. If it does not, the panel
      // is closed and the src swaps to the opened image, keeping any URL prefix before the name.
      // For example, ".../triangle.gif" becomes ".../opentriangle.gif".
      sb.append("o=document.getElementById(idImg); s=o.src;");
      sb.append("i = s.indexOf(oImg);");
      sb.append("if (i<0) {\n");
      sb.append("i=s.indexOf(cImg);");
      sb.append("if (i==0) o.src=oImg;");
      sb.append("else      o.src=s.substring(0,i)+oImg; } ");
      sb.append("else   {\n");
      sb.append("if (i==0) o.src=cImg;");
      sb.append("else      o.src=s.substring(0,i)+cImg;  }");

      // Flips the panel between hidden and shown, in step with the image swap above.
      sb.append("o=document.getElementById(idPanel);\n");
      sb.append("if (o.style.display=='none') o.style.display='block'; ");
      sb.append("else o.style.display='none';");

      sb.append("}\n");
      sb.append("</script>\n");
      return sb.toString();
   }

}
