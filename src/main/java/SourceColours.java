/*
 * Keeps colours for interaction source names in three tables keyed by upper-cased name:
 * activeColors, pathColors and allColors. getColor and setColor pick a table by main's isSmooth,
 * isAntialiased and isFrozen flags, tested in that order. The first time a name is seen, through
 * loadColors, loadColorsMerge or addName, it is recorded in seenNames and given its activeColors
 * entry, taken from defaultColors when the name is listed there. filterNames separately keeps
 * nameList and filteredNames in step with the source names carried by the network's edges.
 */
import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SourceColours {
    public Vector seenNames, nameList, filteredNames;
    public Hashtable defaultColors, activeColors,
            pathColors, allColors;
    public Main main;

    public SourceColours(Main main) throws Exception {
        seenNames = new Vector();
        nameList = new Vector();
        filteredNames = new Vector();
        this.main = main;

        activeColors = new Hashtable();
        pathColors = new Hashtable();
        allColors = new Hashtable();

        defaultColors = new Hashtable();
        // Keys are written in upper case to match the upper-casing applied to every key before
        // lookup.
        defaultColors.put("UETZ ET AL",
                new Color(0, 0, 255));
        defaultColors.put("HARNPICHARNCHAI" +
                " ET AL", new Color(0, 255, 0));
        defaultColors.put("HO ET AL",
                new Color(255, 0, 0));
        defaultColors.put("GAVIN ET AL",
                new Color(0, 255, 255));
        defaultColors.put("TONG ET AL",
                new Color(255, 255, 0));
        defaultColors.put("ITO ET AL",
                new Color(200, 200, 90));
        defaultColors.put("FATICA ET AL",
                new Color(90, 200, 90));
        defaultColors.put("BASSLER ET AL",
                new Color(213, 90, 213));
        defaultColors.put("MIPS",
                new Color(63, 167, 200));
        defaultColors.put("BIND",
                new Color(0, 0, 0));
    }

    /**
     * Values are decimal strings of packed RGB, and new Color(int) keeps the low 24 bits, so
     * "16711680" becomes red (255, 0, 0). A non-numeric value throws NumberFormatException and
     * stops the load partway, keeping the entries already processed.
     */
    public void loadColors(Hashtable colors)
            throws Exception {

        Enumeration currentKeys =
               colors.keys();

        while (currentKeys.hasMoreElements()) {

            // Keys that differ only in case collapse to one upper-cased entry, and Hashtable
            // enumeration order decides which value is written last.
            String currentKey = (String)currentKeys.nextElement();

            String temp = (String)colors.get(
                    currentKey);

            Integer tempInt = new Integer(temp);

            Color tempColor =
                    new Color(tempInt.intValue());

            // Make the color table not case sensitive
            currentKey =
                    currentKey.toUpperCase();

            if (!seenNames.contains(currentKey)) {
                seenNames.add(currentKey);

                // On first sight a default colour overrides the loaded one in activeColors only.
                // pathColors and allColors below still get the loaded value.
                if (!defaultColors.containsKey(currentKey)) {
                    activeColors.put(currentKey, tempColor);
                }
                else {
                    Color tempColor2 =
                            (Color)defaultColors.get(currentKey);
                    activeColors.put(currentKey, tempColor2);
                }
            }

            // These two are overwritten on every load, replacing colours set earlier.
            pathColors.put(currentKey, tempColor);
            allColors.put(currentKey, tempColor);
        }
    }

    /**
     * Fills activeColors as loadColors does, but pathColors keeps its existing entries. allColors
     * keeps them only when isClear is true and otherwise takes the loaded value.
     */
    public void loadColorsMerge(Hashtable colors, boolean isClear)
            throws Exception {

        Enumeration currentKeys =
               colors.keys();

        while (currentKeys.hasMoreElements()) {
            String currentKey = (String)currentKeys.nextElement();

            String temp = (String)colors.get(
                    currentKey);

            Integer tempInt = new Integer(temp);

            Color tempColor =
                    new Color(tempInt.intValue());

            // Make the color table not case sensitive
            currentKey =
                    currentKey.toUpperCase();

            if (!seenNames.contains(currentKey)) {
                seenNames.add(currentKey);

                if (!defaultColors.containsKey(currentKey)) {
                    activeColors.put(currentKey, tempColor);
                }
                else {
                    Color tempColor2 =
                            (Color)defaultColors.get(currentKey);
                    activeColors.put(currentKey, tempColor2);
                }
            }

            if (!pathColors.containsKey(currentKey)) {
                pathColors.put(currentKey, tempColor);
            }

            if (isClear) {
                if (!allColors.containsKey(currentKey)) {
                    allColors.put(currentKey, tempColor);
                }
            }else {
                allColors.put(currentKey, tempColor);
            }
        }
    }

    public void addName(String key) throws Exception {
        Color tempColor;

        String upperKey = key.toUpperCase();

        if (!seenNames.contains(upperKey)) {
            seenNames.add(upperKey);

            if (defaultColors.containsKey(upperKey)) {
                tempColor = (Color)defaultColors.get(upperKey);
            }
            else {
                // Each channel is 200 * Math.random() truncated to an int, so it ranges from 0 to
                // 199.
                tempColor = new Color(
                        (int)(200 * Math.random()),
                        (int)(200 * Math.random()),
                        (int)(200 * Math.random()));
            }

            activeColors.put(upperKey, tempColor);

            // pathColors and allColors get the new activeColors colour only when they have no
            // entry yet, so a colour loaded earlier for this name is kept. A name already in
            // seenNames changes nothing.
            if (!pathColors.containsKey(upperKey)) {
                if (activeColors.containsKey(upperKey)) {
                    tempColor = (Color)activeColors.get(
                            upperKey);
                    pathColors.put(upperKey,
                            tempColor);
                }
            }

            if (!allColors.containsKey(upperKey)) {
                if (activeColors.containsKey(upperKey)) {
                    tempColor = (Color)activeColors.get(
                            upperKey);
                    allColors.put(upperKey,
                            tempColor);
                }
            }
        }
    }

    /**
     * A flag whose table lacks the key falls through to the next flag. For example, with isSmooth
     * and isFrozen set and the key only in allColors, the allColors value is returned. With no
     * match the result is gray.
     */
    public Color getColor(String key)
            throws Exception {
        key = key.toUpperCase();
        if (main.isSmooth) {
            if (activeColors.containsKey(key)) {
                return (Color)activeColors.get(key);
            }
        }
        if (main.isAntialiased) {
            if (pathColors.containsKey(key)) {
                return (Color)pathColors.get(key);
            }
        }
        if (main.isFrozen) {
            if (allColors.containsKey(key)) {
                return (Color)allColors.get(key);
            }
        }
        return Color.gray;
    }

    /**
     * Writes exactly one table, chosen by the first true flag. With isSmooth and isAntialiased
     * both false it writes allColors whatever isFrozen is, then repaints.
     */
    public void setColor(String key, Color newColor)
            throws Exception {
        key = key.toUpperCase();
        if (main.isSmooth) {
            activeColors.put(key, newColor);
            main.graphCanvas.repaintGraph();
        }else if (main.isAntialiased) {
            pathColors.put(key, newColor);
            main.graphCanvas.repaintGraph();
        }else {
            allColors.put(key, newColor);
            main.graphCanvas.repaintGraph();
        }
    }

    /**
     * Returns the table itself, so a caller's changes affect this object.
     */
    public Hashtable getPathColors()
            throws Exception {
        return pathColors;
    }

    public Hashtable getActiveColors()
            throws Exception {
        return activeColors;
    }

    public Hashtable getAllColors()
            throws Exception {
        return allColors;
    }

    // Drops names that no edge uses any more
    public void filterNames()
            throws Exception {

        Edge tempEdge;
        Enumeration tempEdges;
        Enumeration labEnum;

        Vector filter = new Vector();

        tempEdges = main.network.getInteractions().elements();

        // Gathers every upper-cased source name on the current edges into filter. A name new to
        // filteredNames is also added to nameList unless it is already there.
        while (tempEdges.hasMoreElements()) {
            tempEdge = (Edge)tempEdges.nextElement();
            labEnum = tempEdge.sourceNames.elements();
            while (labEnum.hasMoreElements()) {
                String temp1 = (String)labEnum.nextElement();
                temp1 = temp1.toUpperCase();
                if (!filteredNames.contains(temp1)) {
                    filteredNames.add(temp1);
                    if (!nameList.contains(temp1)) {
                        nameList.add(temp1);
                    }
                }
                if (!filter.contains(temp1)) {
                    filter.add(temp1);
                }
            }
        }
        String temp;
        // Walks backwards so removeElementAt does not shift entries not yet visited.
        for (int i = filteredNames.size() - 1; i >= 0; i--) {
            temp = (String)filteredNames.get(i);
            if (!filter.contains(temp)) {
                filteredNames.removeElementAt(i);
            }
        }

        for (int i = nameList.size() - 1; i >= 0; i--) {
            temp = (String)nameList.get(i);
            // An entry is dropped when any of its '&'-separated, trimmed parts is no longer used
            // by an edge. For example, "HO ET AL && ITO ET AL" goes once no edge names ITO ET AL.
            StringTokenizer st = new StringTokenizer(temp, "&&");

            while (st.hasMoreElements()) {
                temp = ((String)st.nextToken()).trim();
                if (!filter.contains(temp)) {
                    nameList.removeElementAt(i);
                    break;
                }
            }
        }
    }
}
