/*
 * Counts the network's nodes and paints the figures as a red dot, then the visible count, then the
 * selected count in brackets. recount rescans every node, while countSelected refreshes only the
 * selected figure; both repaint when done.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.util.Enumeration;

import javax.swing.JLabel;

/**
 * A small JLabel which displays the number of visible nodes, and the number of those that are
 * selected.
 */

public class CounterLabel extends JLabel
{
	public CounterLabel(Main main) throws Exception	
	{
		super();
		this.main = main;
		visibleCount = 0;
		selectedCount = 0;
	}
	
	public void paintComponent(Graphics g)
	{
		try
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(Color.white);
			// Clears a fixed 100 by 23 area, then draws a 10-pixel red circle at (4,6) and text
			// from x 18 on baseline 15; with 12 visible and 3 selected it reads "12  (3)".
			g2.fill(new Rectangle(0,0,100,23));
			g2.setColor(Color.red);
			g2.fill(new RoundRectangle2D.Double(4,6,10,10, 10, 10));
			g2.setColor(Color.black);
			g2.drawString((new Integer(this.visibleCount).toString()) 
				+ "  " + "(" + (new Integer(this.selectedCount).toString()) + ")", 18, 15);
		}
		catch(Exception ex)
		{
			try
			{
        		new ErrorLogger(ex, this.main);
			}
			catch(Exception e)
			{
			}
		}
	}

	public void recount() throws Exception
	{
		selectedCount = 0;
		visibleCount = 0;
		Enumeration<Object> it = main.network.nodesById.elements();
		while(it.hasMoreElements())
		{
			Node temp = (Node)it.nextElement();
			// Selected nodes are counted only when visible, so recount never makes selectedCount
			// exceed visibleCount.
			if(temp.isVisible())
			{
				visibleCount++;
				if(temp.isSelected())
					selectedCount++;
			}
		}
		this.repaint();
	}

	public void countSelected() throws Exception
	{
		// visibleCount keeps its last recount value; only nodes whose keys are values of
		// graphCanvas.selectedNodes are checked.
		selectedCount = 0;
		Enumeration<Integer> keys = main.graphCanvas.selectedNodes.elements();
		while(keys.hasMoreElements())
		{
			Integer keyValue = (Integer)keys.nextElement();
			Node temp = (Node)main.network.nodesById.get(keyValue);
			if(temp.isVisible() && temp.isSelected())
			{
				selectedCount++;
			}
		}
		this.repaint();
	}

	public Main main;
	public int visibleCount, selectedCount;
}
