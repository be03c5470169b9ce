/*
 * Builds a borderless window in one of two forms: a splash that shows a single image, or an about
 * box that shows an image above a scrolling, read-only text area and closes itself when clicked.
 * The one-argument constructor builds the splash and the two-argument constructor builds the about
 * box. Both builders get the stored file name from mainApp.resourceLocator. They load the image
 * from a local System/ directory when mainApp.isApplication is set, and otherwise from a fixed
 * http base. centerOn places an already sized window over a parent frame and keeps it on screen.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

public class AboutWindow extends JWindow {
	/**
	 * Host application; its isApplication flag and resourceLocator decide where the image is
	 * loaded from, and it is passed to ErrorLogger on failure.
	 */
	public Main mainApp;

	/**
	 * Splash form: no owner frame and no mouse listener, so nothing in this class hides or
	 * disposes it.
	 */
	public AboutWindow(Main main) throws Exception {
		mainApp = main;
		
		buildSplashPanel();
	}
	
	/**
	 * About form, owned by parentFrame; a mouse press on the window's own surface hides and
	 * disposes it.
	 */
	public AboutWindow(Frame parentFrame,Main main) throws Exception {
		super(parentFrame);
		
		mainApp = main;
		
		buildAboutPanel();
		addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Hiding takes the window off screen at once; dispose then releases its native
					// resources.
					AboutWindow.this.setVisible(false);
					AboutWindow.this.dispose();
				}
			}
		);
	}

	/**
	 * Fills the content pane with a white panel holding only the splash image.
	 */
	public void buildSplashPanel() throws Exception {
		JPanel panelMain = new JPanel(new BorderLayout(5,5));
		
		panelMain.setBackground(Color.white);
		ImageIcon splashIcon = null;
		// Application mode uses a path relative to the working directory; otherwise the translated
		// name is appended to the http base, and building that URL can throw, which lands in the
		// catch below.
		try {
			splashIcon = (mainApp.isApplication)?(new ImageIcon("System/"+mainApp.resourceLocator.lookupResource("aboutOsprey.jpg"))):(new ImageIcon(new URL(new StringBuffer().append("http://viz-data.example:80/grid/Graph/System/").append(mainApp.resourceLocator.lookupResource("aboutOsprey.jpg")).toString())));
		}
		catch (Exception e) {
			// The error is logged rather than rethrown, so the window is still built, with
			// splashIcon left null and the label showing no image.
			new ErrorLogger(e,mainApp);
		}
		
		JLabel label = new JLabel(splashIcon);
		
		panelMain.add(label);
		
		((JComponent) getContentPane()).setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.gray,Color.black),
					BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(3,3,3,3),
						BorderFactory.createLineBorder(Color.black)
					),
					BorderFactory.createEmptyBorder(10,10,10,10)
				)
			)
		);
		// Set after the compound border above (raised bevel, 3-pixel gap, black line, 10-pixel
		// padding) so the padding area shows white.
		getContentPane().setBackground(Color.white);
		// The add(String, Component) form puts the panel in the North region of the content pane's
		// BorderLayout, so it keeps its preferred height.
		getContentPane().add("North",panelMain);
	}
	
	/**
	 * Same image loading and border as the splash, but with a second image and with the text area
	 * added below it.
	 */
	public void buildAboutPanel() throws Exception {
		JPanel panelMain = new JPanel(new BorderLayout(5,5));
		
		panelMain.setBackground(Color.white);
		
		ImageIcon splashIcon = null;
		try {
			splashIcon = (mainApp.isApplication)?(new ImageIcon("System/"+mainApp.resourceLocator.lookupResource("aboutOsprey2.jpg"))):(new ImageIcon(new URL(new StringBuffer().append("http://viz-data.example:80/grid/Graph/System/").append(mainApp.resourceLocator.lookupResource("aboutOsprey2.jpg")).toString())));
		}
		catch (Exception e) {
			// As in the splash, a load failure is logged and the label is built with no icon.
			new ErrorLogger(e,mainApp);
		}
		
		JLabel label = new JLabel(splashIcon);
		
		// Image in CENTER and text in SOUTH, so extra height goes to the image region.
		panelMain.add(label, BorderLayout.CENTER);
		
		// Fixed credits and licence text shown in the scroll area.
		String ceText = "The Osprey Network Visualization System was developed in the Porter Lab at the Harbourview Science Centre in Springfield, Eastshire. The following is a list of all the people involved in the project:\n\nDeveloped and Designed by:\nAlex Morgan\nJamie Ellis\n\nPrincipal Investigators:\nSam Porter\n\nContributers:\nRiley Quinn\n\nTesting Team:\nTaylor Reed, Jordan Blake, Casey Lane,\nMorgan Hale, Drew Fisher, Avery Cole,\nParker Gray, Quinn Harper, Rowan Price,\nSawyer Brooks, Emerson Wade, Finley Shaw\n\nFor Questions, Comments, Suggestions, Errors, or Commercial Licensing Inquiries Contact the Osprey Administrator at: ospreyadmin@institute.example\n\nVisit us at our website at:\nhttp://viz-data.example/osprey\n\n-------------------------------------\nCopyright Notice\n\nCopyright \u00a92002 Lakeside Medical Centre, Springfield, Canada. All Rights Reserved.\n\nLicense Agreement for the Osprey Network Visualization System and all documentation\n\nTHIS AGREEMENT SETS OUT THE TERMS AND CONDITIONS FOR DOWNLOADING, COPYING, INSTALLING, OR USING OSPREY NETWORK VISUALIZATION SYSTEM SOFTWARE AND ASSOCIATED MATERIAL AND DOCUMENTATION INCLUDING ANY MODIFIED VERSIONS OR UPDATES (COLLECTIVELY \"SOFTWARE\").\n\nREAD THE TERMS OF THIS AGREEMENT AND ANY PROVIDED SUPPLEMENTAL LICENSE TERMS (COLLECTIVELY \"AGREEMENT\") CAREFULLY BEFORE OPENING THE SOFTWARE PACKAGE. BY OPENING THE SOFTWARE PACKAGE, YOU AGREE TO THE TERMS OF THIS AGREEMENT AND THAT IT IS ENFORCEABLE LIKE ANY WRITTEN NEGOTIATED AGREEMENT SIGNED BY YOU.\n\nRestrictions\n\nAll downloads and use of the Osprey Network Visualization System are subject to the following terms:\n\nAs long as you comply with the terms of this Agreement, you are granted a non-exclusive license to install and use the Software on a single computer for educational, research, and not-for-profit purposes, without fee. Except as expressly permitted in this Agreement, you may not use, copy, decompile, reverse engineer, disassemble, modify, rent, lease, loan, sublicense, distribute or create derivative works based upon the Software in whole or part or transmit the Software over a network.\n\nYou shall not remove any copyright notices or other proprietary notices from the Software.\n\nExcept as expressly stated herein this Agreement does not grant you any intellectual property rights in the Software and all rights not expressly granted herein are reserved by Lakeside Medical Centre.\n\nThe right to download, copy, install, use, and distribute this software and its documentation by companies or other for profit organizations or in conjunction with for profit activities, are not granted except by prior written arrangement of the copyright holder. Contact Sam Porter, Lakeside Medical Centre at sporter@institute.example, for commercial licensing opportunities.\n\nTermination\n\nThis Agreement and your license to use the Software will continue so long as you remain in compliance with the terms and conditions of this Agreement. Your license will terminate automatically without notice from Lakeside Medical Centre if you breach any of your obligations hereunder. Upon termination, you shall cease using the Software and shall destroy all copies of the Software (and associated materials and documentation) in any form. All disclaimers of warranties and limitations of liability shall survive any termination of this Agreement.\n\nDisclaimers\n\nIN NO EVENT SHALL LAKESIDE MEDICAL CENTRE BE LIABLE TO ANY PARTY FOR DIRECT, INDIRECT, SPECIAL, INCIDENTAL, OR CONSEQUENTIAL DAMAGES, INCLUDING LOST PROFITS, ARISING OUT OF THE USE OR INABILITY TO USE THIS SOFTWARE AND ITS DOCUMENTATION, EVEN IF LAKESIDE MEDICAL CENTRE HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\n\nTHE SOFTWARE AND ACCOMPANYING DOCUMENTATION, IF ANY, PROVIDED HEREUNDER IS PROVIDED \"AS IS\". LAKESIDE MEDICAL CENTRE SPECIFICALLY DISCLAIMS ANY IMPLIED WARRANTIES OF ANY KIND INCLUDING BUT NOT LIMITED TO WARRANTIES OF MERCHANTABILITY, NONFRINGEMENT, AND FITNESS FOR A PARTICULAR PURPOSE. LAKESIDE MEDICAL CENTRE HAS NO OBLIGATION TO PROVIDE MAINTENANCE, SUPPORT, UPDATES, ENHANCEMENTS, OR MODIFICATIONS. LAKESIDE MEDICAL CENTRE DOES NOT WARRANT OR ASSUME RESPONSIBILITY FOR THE ACCURACY OR COMPLETENESS OF ANY INFORMATION, TEXT, GRAPHICS, LINKS, OR OTHER ITEMS CONTAINED WITHIN THE SOFTWARE.\n\nPublished research assisted by this software should cite:\n\nMorgan, A., Ellis, J., Porter S. \"Osprey: A Network Visualization System.\" Genome Biology 2003 4(3):R22\n\n";
		// The anonymous subclass's initializer wraps lines at word boundaries. The area stays
		// enabled but not editable, so text keeps its normal colour and can still be selected. Six
		// rows set the scroll pane's preferred height to about six lines.
		JTextArea ceTextArea = new JTextArea(ceText) {
			{
				setLineWrap(true);
				setWrapStyleWord(true);
				setEnabled(true);
			    setEditable(false);
			    setRows(6);
			}
		};
		JScrollPane scrollArea = new JScrollPane(ceTextArea);
		
		// An empty ActionMap replaces the scroll pane's default one, so its key bindings find no
		// scrolling actions; the scroll bars and mouse wheel still scroll.
		scrollArea.setActionMap(new ActionMap());
		scrollArea.setVisible(true);
		ceTextArea.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		// The text area takes its own mouse events, so a press over it never reaches the
		// window-level listener from the constructor. This listener closes the window on a full
		// click (press and release) instead.
		ceTextArea.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				AboutWindow.this.setVisible(false);
				AboutWindow.this.dispose();
			}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}
		});
		
		panelMain.add(scrollArea,BorderLayout.SOUTH);
		
		((JComponent) getContentPane()).setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(
				BevelBorder.RAISED,Color.gray,Color.black),
					BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(3,3,3,3),
						BorderFactory.createLineBorder(Color.black)
					),BorderFactory.createEmptyBorder(10,10,10,10)
				)
			)
		);
		getContentPane().setBackground(Color.white);
		// Added with no constraint, so the panel fills the CENTER region of the content pane.
		getContentPane().add(panelMain);
	}

	/**
	 * Uses the current bounds, so the window must already have its size. Example: a parent at
	 * (100,100) sized 800x600 and a window of 400x300 give x=100+(800-400)/2=300 and
	 * y=100+(600-300)/2=250.
	 */
	public void centerOn(Frame parent) throws Exception {
		Dimension centerDim = parent.getSize();
		Point centerLoc = parent.getLocation();
		Point center = new Point(centerLoc.x,centerLoc.y);
		Rectangle bounds = getBounds();

		int x = center.x+(centerDim.width-bounds.width)/2;
		int y = center.y+(centerDim.height-bounds.height)/2;
		Dimension screenSize = getToolkit().getScreenSize();
		
		// too tall to fit below: move beside the parent instead
		if(y+bounds.height>screenSize.height) {
			// The window is pinned to the bottom edge. It goes to the parent's right side when the
			// parent's left edge is in the left half of the screen, and to its left side
			// otherwise. Example: screen width 1280, parent x=100, width 600: since 100<640,
			// x=700.
			y = screenSize.height-bounds.height;
			x = (center.x<(screenSize.width>>1))?(center.x+centerDim.width):(center.x-bounds.width);
		}
		
		// Clamp the right edge first, then the left and top edges. Because the left and top checks
		// run last, a window wider or taller than the screen ends at 0.
		if(x+bounds.width>screenSize.width) {
			x = screenSize.width-bounds.width;
		}
		if(x<0) {
			x = 0;
		}
		if(y<0) {
			y = 0;
		}
		
		setLocation(x,y);
	}
}
