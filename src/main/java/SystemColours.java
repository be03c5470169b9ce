import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
This is a SystemColours object.
<p>
The purpose of a <code>SystemColours</code> object is to maintain
consistent color for Edges (in an <code>Edge</code> network)
that have the same label name (and therefore share meaning).
<p>
In particular, <code>SystemColours</code> contains a set of color-label
name pairs, with one pair for each label name used in the network.
Label names are stored in upper case.
<p>
Three maps are kept: the "primary", "secondary" and "tertiary" colors.
Which one is used depends on the settings of the <code>Main</code>
object.  When several are active, the primary colors take precedence
over the secondary ones, and the secondary over the tertiary ones.
A name that is not found in an active map gets the color of
"UNKNOWN".
*/

public class SystemColours
{
/**
The <code>Main</code> object that created this object, and
is the owner of some of the elements that it uses.
*/
public Main main;

/**
a list of all the label names added to this map, in exactly the
order in which they were found.
*/
private Vector seenNames;

/**
<code>Vector</code> of chosen label names.
*/
public Vector selectedCompoundNames;

/**
Vector of strings, which is used to contain selected names.
*/
public Vector selectedNames;

/**
Definitions of default colors assigned based on name matches.
*/
public Hashtable defaultColors;

/**
A map pairing label names and labels colors.
The labels are the keys, the paired <code>Color</code> is
their value.
*/
public Hashtable primaryColors;

/**
A second map pairing label names and labels colors, filled from
loaded color tables and from the primary colors.
The labels are the keys, the paired <code>Color</code> is
their value.
*/
private Hashtable secondaryColors;

/**
A third map pairing label names and labels colors, filled from
loaded color tables and from the primary colors.
The labels are the keys, the paired <code>Color</code> is
their value.
*/
public Hashtable tertiaryColors;

/**
* This introduces a new color map.  The hard coded default colors are loaded.
*/
public SystemColours(Main owner) throws Exception
{
  this.main = owner;


  seenNames = new Vector();
  primaryColors   = new Hashtable();
  selectedCompoundNames = new Vector();
  selectedNames = new Vector();
  tertiaryColors   = new Hashtable();
  secondaryColors = new Hashtable();
//Set hard coded colors.
  defaultColors = new Hashtable();
  // Keys are upper case because every lookup upper-cases the name first. These colors seed only
  // the primary map, and only for names not seen before.
  defaultColors.put("TWO HYBRID",new Color(0,0,255));
  defaultColors.put("PURIFIED COMPLEX", new Color(255,0,0));
  defaultColors.put("AFFINITY PRECIPITATION",new Color(255,80,215));
  defaultColors.put("SYNTHETIC LETHALITY", new Color(0,255,0));
 defaultColors.put("CHEMICAL LETHALITY", new Color(22,201,198));
 defaultColors.put("CHEMICAL RESCUE",new Color(22,125,0));
defaultColors.put("RECONSTITUTED COMPLEX", new Color(190,125,0));
defaultColors.put("BICHEMICAL ASSAY",new Color(182,216,63));
defaultColors.put("DOSAGE RESCUE", new Color(252,157,0));
 defaultColors.put("SYNTHETIC RESCUE", new Color(252,233,190));
defaultColors.put("DOSAGE LETHALITY", new Color(0,0,0));
defaultColors.put("AFFINITY CHROMATOGRAPHY",new Color(63,167,200));
defaultColors.put("UNKNOWN", java.awt.Color.gray);
}

/**
Loads label colors from a table of label names and color numbers.
A new name gets its default color, or else the loaded one, as primary color.
This version of the routine overwrites the secondary and tertiary
colors with the loaded ones.
*/
public void loadColors(Hashtable newColors) throws Exception
{
Enumeration en = newColors.keys();
while (en.hasMoreElements())
  {
  String key = (String) en.nextElement();
  // Each value is a decimal string read as a packed RGB int, so 16711680 (0xFF0000) gives red. A
  // non-numeric value throws NumberFormatException and stops the load with earlier keys already
  // stored.
  Color color = new Color(new Integer((String)
      newColors.get(key)).intValue());
  // Names that differ only in case share one key, and Hashtable order is unspecified, so which
  // loaded color wins is not fixed.
  key = key.toUpperCase();

// If key is not already in the colormap, add it.

  if (!seenNames.contains(key))
    {
    seenNames.add(key);
    // A default color beats the loaded one, but only in the primary map and only for a first-seen
    // name; later loads never change a primary color.
    if (!defaultColors.containsKey(key))
      {
      primaryColors.put(key, color);
      }
    else
      {
      Color col = (Color) defaultColors.get(key);
      primaryColors.put(key, col);
      }
    }
    // Unlike the two-argument version, both maps are overwritten for every name, seen or not.
    secondaryColors.put(key, color);
    tertiaryColors.put(key, color);
  }
}

/**
 Loads label colors from a table of label names and color numbers.
 A new name gets its default color, or else the loaded one, as primary color.
 This version of the routine does not overwrite secondary colors already present.
 *@param scheme signals that more than one color scheme can be used, and the old tertiary colors
 should be protected.
 */
public void loadColors(Hashtable newColors, boolean scheme) throws Exception
{
Enumeration en = newColors.keys();
while (en.hasMoreElements())
  {
  String key = (String) en.nextElement();
  Color color = new Color(new Integer((String)
      newColors.get(key)).intValue());
  key = key.toUpperCase();

// If key is not already in the colormap, add it.

  if (!seenNames.contains(key))
    {
    seenNames.add(key);
    if (!defaultColors.containsKey(key))
      {
      primaryColors.put(key, color);
      }
    else
      {
      Color col = (Color) defaultColors.get(key);
      primaryColors.put(key, col);
      }
    }
    // Secondary colors already present are kept. Tertiary colors are kept only when scheme is
    // true; otherwise they are overwritten.
    if (!secondaryColors.containsKey(key)) {secondaryColors.put(key, color);}
    if (scheme)
    {
    if (!tertiaryColors.containsKey(key)) {tertiaryColors.put(key, color);}
    }
    else
    {
    tertiaryColors.put(key, color);
    }
  }
}


/**
* When a label name is first seen, this routine adds the name to this object,
with its default color or else a randomly-selected color.
*/
public void addName(String name) throws Exception
{
name = name.toUpperCase();
// A name already seen is left alone, so repeated calls do not change its colors.
if (!seenNames.contains(name))
  {
  seenNames.add(name);
  Color color;
//add a random color if name not in defaultName list
  if (defaultColors.containsKey(name))
    {
    color = (Color) defaultColors.get(name);
    }
  else
    {
    // Each component is 0 to 199, so random colors stay away from the brightest values.
    color = new Color((int) (Math.random() * 200), (int)
        (Math.random() * 200), (int) (Math.random() * 200));
    }
  primaryColors.put(name, color);
  // Secondary and tertiary entries already present, for example from loadColors, are kept; only
  // missing ones copy the new primary color.
  if (!secondaryColors.containsKey(name)&&primaryColors.containsKey(name))
    {
    color = (Color) primaryColors.get(name);
    secondaryColors.put(name, color);
    }

  if (!tertiaryColors.containsKey(name)&&primaryColors.containsKey(name))
    {
    color = (Color) primaryColors.get(name);
    tertiaryColors.put(name, color);
    }
  }
}

/**
As a string name is passed to this routine, its color will be retrieved.
We either return the visible color of that name,
or we return the primary color of "UNKNOWN".
*/
public Color getColor(String name) throws Exception
{
name = name.toUpperCase();
// A map is used only when its flag is on and it holds the name. A name in no active map gets
// UNKNOWN's primary color, or null if UNKNOWN is not in the primary map.
if (main.isSmooth && primaryColors.containsKey(name))
  {
  return (Color) primaryColors.get(name);
  }
else if (main.isAntialiased && secondaryColors.containsKey(name))
 {
 return (Color) secondaryColors.get(name);
 }
else if (main.isFrozen && tertiaryColors.containsKey(name))
 {
 return (Color) tertiaryColors.get(name);
 }
else
  {
  return (Color) primaryColors.get("UNKNOWN");
  }
}

public Hashtable getSecondaryColors() throws Exception {return secondaryColors;}

public Hashtable getPrimaryColors() throws Exception {return primaryColors;}

public Hashtable getTertiaryColors() throws Exception {return tertiaryColors;}

/**
* This sets the color of a label name in the active map and redraws the graph.
*/
public void setColor(Color color, String name) throws Exception
{
name = name.toUpperCase();
// Only the first active map is written; when neither primary nor secondary is active, the tertiary
// map is written whatever its flag.
if (main.isSmooth)
{
 primaryColors.put(name, color);
 main.graphCanvas.redraw();
}
else if (main.isAntialiased)
{
 secondaryColors.put(name, color);
 main.graphCanvas.redraw();
}
else
{
 tertiaryColors.put(name,color);
 main.graphCanvas.redraw();
}
}

 /**
 Updates the lists of edge names to the labels of the network's edges.
 */
 public void pruneNames() throws Exception
 {
 Vector velm=new Vector();
 Enumeration en = main.network.getInteractions().elements();
 Enumeration labels;
 String edgeString;
 while (en.hasMoreElements())
 {
     labels = ((Edge)en.nextElement()).systemNames.elements();
     while (labels.hasMoreElements())
     {
         edgeString=((String)labels.nextElement()).toUpperCase();
         if (!selectedNames.contains(edgeString))
         {
         selectedNames.add(edgeString);
         if (!selectedCompoundNames.contains(edgeString))
           {
           selectedCompoundNames.add(edgeString);
           }
         }
         if (!velm.contains(edgeString))
         {
         velm.add(edgeString);
         }
     }
 }
 for (int i=(selectedNames.size()-1); i>=0; i--)
 {
     if (!velm.contains(selectedNames.get(i)))
    {
    selectedNames.removeElementAt(i);
    }
 }
 // drop compound names that have a part no longer found in the network
 for (int i=(selectedCompoundNames.size()-1); i>=0; i--)
 {
 edgeString = (String) selectedCompoundNames.get(i);
 // StringTokenizer splits on any '&' character, not on the pair: "A && B" gives "A" and "B" after
 // trimming, and so does "A&B". A name without '&' is its own single token.
 StringTokenizer edgeString2 = new StringTokenizer(edgeString, "&&");
     while (edgeString2.hasMoreElements())
     {
     String velmCheck = ((String) edgeString2.nextToken()).trim();
     if (!velm.contains(velmCheck))
     {
         selectedCompoundNames.removeElementAt(i);
         break;
     }
     }
 }
 }
}
