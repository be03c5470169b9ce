/*
 * Maps the image names used by the interface to the file names those images are stored under. The
 * callers shown here then add a local System/ directory or the http base to the result. The
 * constructor fills the table, and afterwards it is only read through lookupResource.
 */
import java.util.Hashtable;

public class ResourceNameTable {
  /**
   * Raw Hashtable from logical name to stored name, both Strings; Hashtable synchronizes each get
   * and put.
   */
  private Hashtable resourceNames=new Hashtable();
  
  /**
   * Keys are exact, case-sensitive file names including their extension.
   */
  public ResourceNameTable() {
    resourceNames.put("addInteraction.gif","ospacc01.oll");
    resourceNames.put("addNode.gif","ospacc02.oll");
    resourceNames.put("blank.gif","ospacc03.oll");
    resourceNames.put("boldNotSelected.gif","ospacc04.oll");
    resourceNames.put("boldSelected.gif","ospacc05.oll");
    resourceNames.put("checkMark.gif","ospacc06.oll");
    resourceNames.put("circleOfCircles.gif","ospacc07.oll");
    resourceNames.put("circlesIn.gif","ospacc08.oll");
    resourceNames.put("circlesOut.gif","ospacc09.oll");
    resourceNames.put("concentric.gif","nettree1.otr");
    resourceNames.put("crop.gif","nettree2.otr");
    resourceNames.put("downArrow.gif","nettree3.otr");
    resourceNames.put("findNode.gif","nettree4.otr");
    resourceNames.put("fitToScreen.gif","nettree5.otr");
    resourceNames.put("graphColouring.gif","nettree6.otr");
    resourceNames.put("help.gif","nettree7.otr");
    resourceNames.put("italicNotSelected.gif","nettree8.otr");
    resourceNames.put("italicSelected.gif","nettree9.otr");
    resourceNames.put("new.gif","strtrolA.oll");
    resourceNames.put("oneCircle.gif","strtrolB.oll");
    resourceNames.put("open.gif","strtrolC.oll");
    resourceNames.put("ospreySmall.gif","strtrolBA.oll");
    resourceNames.put("plusminus.gif","strtrolD.oll");
    resourceNames.put("printer.gif","strtrolEF.oll");
    resourceNames.put("save.gif","strtrolG.oll");
    resourceNames.put("smallOsprey.gif","strtrolH.oll");
    resourceNames.put("smallOsprey2.gif","strtrolI.oll");
    resourceNames.put("spoke.gif","strtrolJ.oll");
    resourceNames.put("stop.gif","strtrolK.oll");
    resourceNames.put("zoomIn.gif","strtrolL.oll");
    resourceNames.put("zoomOut.gif","strtrolMNO.oll");
    resourceNames.put("smallOsprey3.jpg","strtrolP.oll");
    resourceNames.put("aboutOsprey.jpg","strtrolQ.oll");
    resourceNames.put("aboutOsprey2.jpg","strtrolR.oll");
    resourceNames.put("up.gif","strtrolS.oll");
    resourceNames.put("down.gif","strtrolT.oll"); 
    resourceNames.put("top.gif","strtrolU.oll"); 
    resourceNames.put("bottom.gif","strtrolV.oll"); 
  }

  /**
   * Returns the stored name, or null when the name is not a key. For example
   * lookupResource("zoomIn.gif") gives "strtrolL.oll", while "ZoomIn.gif" gives null.
   */
  public String lookupResource(String name) {
    String returnVal=(String) resourceNames.get(name);
    // An empty mapping is treated like a missing one, so callers have only the null case to
    // handle.
    if(returnVal!=null && returnVal.length()>0) {
      return(returnVal);
    }
    return(null);
  }
}
