import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class  Main  extends JFrame {
    public boolean dirty2=false;
    public JMenu editMenu, helpMenu2;
    public Hashtable colourMap,edgeTable2,colorsByName;
           public JCheckBox showLabelsBox;
    public JMenuItem     exitItem2, changeDatabaseItem;
    public JFrame frame;
 public boolean useProxy=false;
 
 public  String titleText = "";
           
 public String proxyPort = "";
 public String descriptionText = "";
 public String footerText = "";
 public Encryptor colourModel;
 public boolean isApplication;
public Main owner;

     /**
      * This method loads the proxy preferences from
      * the file.
      * If the file cannot be read or is malformed, the defaults are restored.
      *
      */
     public void loadProxySettings() throws Exception
     {
     	BufferedReader in;
     	try
     	{

     		String currentLine = null;
     		in = null;
     		Vector data = new Vector();

     		// In application mode this reads a local path relative to the working directory.
     		// Otherwise the text is fetched over HTTP.
     		if (isApplication)
     		{
		 		File inputFile = new File("Preferences/ospreyProxySettings.txt");
     			FileInputStream fis = new FileInputStream(inputFile);
     			BufferedInputStream bis = new BufferedInputStream(fis);
     			in = new BufferedReader(new InputStreamReader(bis));
     		}
     		else
     		{
     			URL url = new URL("http://preferences.example:80/grid/Graph/" +
     			"Preferences/ospreyPreferences.txt");
     			InputStream is = url.openStream();
     			InputStreamReader isr = new InputStreamReader(is);
     			in = new BufferedReader(isr);
     		}

     		while ((currentLine = in.readLine()) != null)
     		{
     			StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
     			Vector strings = new Vector();
     			while (tokens.hasMoreElements())
                	strings.add(tokens.nextToken());

                // Keep one entry per line, even for short lines, so each setting stays at its line
                // position. StringTokenizer skips empty tokens, so "title\t\tMy graph" still
                // yields "My graph". A line with a single field becomes "Missing".
                if (strings.size()>=2)
                	data.add(strings.get(1));
                else data.add("Missing");
        	}
        
        	// Exactly seven lines are required, one per setting position. Any other count jumps to
        	// the catch block, so the defaults are restored. Only entries 1 to 5 are applied
        	// below.
        	if (data.size()!=7)
        		throw new Exception();
        	  				
        	if (!((String)data.get(1)).equals("Missing"))
        	{
        		// Only the exact lower-case "true" turns the proxy on. "TRUE", "yes" or a missing
        		// line leave it off.
        		if (((String)data.get(1)).equals("true"))
				this.useProxy = true;
        	  	else
				this.useProxy = false;
			}
        	else
			this.useProxy = false;
					
			if (!((String)data.get(2)).equals("Missing"))
        	{
        		String buffer = (String)data.get(2);
        		// "NONE" and a missing line both clear the field. A file value spelled "Missing"
        		// is also treated as absent.
        		if (buffer.equals("NONE"))
					this.titleText = "";
        	  	else
					this.titleText = buffer;
			}
        	else
				this.titleText = "";
					
			if (!((String)data.get(3)).equals("Missing"))
        	{
        		String buffer = (String)data.get(3);
        		if (buffer.equals("NONE"))
					this.proxyPort = "";
        	  	else
					this.proxyPort = buffer;
			}
        	else
				this.proxyPort = "";

			if (!((String)data.get(4)).equals("Missing"))
        	{
        		String buffer = (String)data.get(4);
        		if (buffer.equals("NONE"))
					this.descriptionText = "";
        	  	else
					this.descriptionText = buffer;
			}
        	else
				this.descriptionText = "";
			
			if (!((String)data.get(5)).equals("Missing"))
        	{
        		String buffer = (String)data.get(5);
        		if (buffer.equals("NONE"))
					this.footerText = "";
        	  	else
					this.footerText = colourModel.decrypt(buffer);
			}
        	else
				this.footerText = "";

		}
		catch (Exception e)
		{
      		JOptionPane.showMessageDialog(this.frame, "There was an error accessing the proxy settings text file. "+
      		"Restoring defaults");
			// Reset every field, not only the failed one, because earlier fields may already have
			// been assigned before the failure.
			this.useProxy = false;
			this.titleText = "";
			this.proxyPort = "";
			this.descriptionText = "";
			this.footerText = "";

			new ErrorLogger(e, this.owner);
		}
     }
     	/**
         * This method loads the default experimental colours 
         * The current values become those provided in
         * the file.
         * If the file cannot be read, the table is left empty.
         *
         */
        public void loadExperimentalColours()
        {
            BufferedReader in;
            try
            {
            	
                String currentLine = null;
                in = null;
                
                if (this.isApplication)
                {
	                File inputFile = new File("Preferences/userDefinedExperimentalColours.txt");
    	            FileInputStream fis = new FileInputStream(inputFile);
        	        BufferedInputStream bis = new BufferedInputStream(fis);
            	    in = new BufferedReader(new InputStreamReader(bis));
				}
				else
				{
					URL url = new URL("http://preferences.example:80/grid/Graph/" +
						"Preferences/userDefinedExperimentalColours.txt");
					InputStream is = url.openStream();
					InputStreamReader isr = new InputStreamReader(is);
					in = new BufferedReader(isr);
				}
					// The table is replaced only once the source has opened. A read error later
					// replaces it again with an empty table, so a partial load is never kept.
					this.colourMap=new Hashtable();
					currentLine = "";
                while ((currentLine = in.readLine()) != null)
                {
                    StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
                    Vector strings = new Vector();
                    while (tokens.hasMoreElements())
                        strings.add(tokens.nextToken());
                    
                    // Lines with any field count other than two are skipped without logging. A
                    // duplicate name overwrites the earlier line.
                    if (strings.size()==2)
                    {
						// Ensure that the Strings are formatted correctly, e.g. that a new mapping is
						// an Integer
						try
						{
							// This is validation only: the value must parse as a decimal int. For
							// example, "255" or "-1" pass, while "0xFF" or "12.5" are logged and
							// skipped. The original string, not the parsed number, is stored.
							Integer.valueOf(String.valueOf(strings.get(1))).intValue();
							// Names are stored upper-case, so lookups must upper-case their key
							// too.
							colourMap.put(((String)strings.get(0)).toUpperCase(), ((String)strings.get(1)));
                    	}
						catch (NumberFormatException e)
						{
							// This method declares no checked exceptions, so any exception thrown
							// while logging is discarded.
							try{new ErrorLogger(e, this.owner);}catch(Exception ex){}
						}
					}
                }
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this.frame, "There was an error accessing the default experimental "+
                "colours text file.");
				colourMap = new Hashtable();
                try{new ErrorLogger(e, this.owner);}catch(Exception ex){}
			}
        }
     
     	/**
         * This method loads the default source colours 
         * The current values become those provided in
         * the file.
         * If the file cannot be read, the table is left empty.
         *
         */
     	
     	public void loadSourceColours() throws Exception
     	{
     		BufferedReader in;
     		try
     		{

     			String currentLine = null;
     			in = null;
     		
     			if (this.isApplication)
     			{
		     		File inputFile = new File("Preferences/defaultSourceColours.txt");
     				FileInputStream fis = new FileInputStream(inputFile);
     				BufferedInputStream bis = new BufferedInputStream(fis);
     				in = new BufferedReader(new InputStreamReader(bis));
     			}
     			else
     			{
     				URL url = new URL("http://preferences.example:80/grid/Graph/" +
     				"Preferences/defaultSourceColours.txt");
     				InputStream is = url.openStream();
     				InputStreamReader isr = new InputStreamReader(is);
     				in = new BufferedReader(isr);
     			}
		edgeTable2 = new Hashtable();
		currentLine = "";
        while ((currentLine = in.readLine()) != null)
        {
        	StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
            Vector strings = new Vector();
            while (tokens.hasMoreElements())
            	strings.add(tokens.nextToken());
                    
            // Same rules as the experimental colours: exactly two fields, an int value, and an
            // upper-cased name. Here, though, an exception from ErrorLogger reaches the caller.
            if (strings.size()==2)
            {
		// Ensure that the Strings are formatted correctly, e.g. that a new mapping is
		// an Integer
		try
		{
		
			Integer.valueOf(String.valueOf(strings.get(1))).intValue();
				 edgeTable2.put(((String)strings.get(0)).toUpperCase(), ((String)strings.get(1)));
        }
		catch (NumberFormatException e){new ErrorLogger(e, this.owner);}				
				   	}
		}
	} 
     	catch (IOException e)
        {
        	JOptionPane.showMessageDialog(this.frame, "There was an error accessing the default source colours text file");
		edgeTable2 = new Hashtable();
		new ErrorLogger(e, this.owner);
		}
     	}
     	
     	/**
         * This method loads the default go process colours 
         * The current values become those provided in
         * the file.
         * If the file cannot be read, the table is left empty.
         *
         */
     	public void loadGoProcessColours() throws Exception
     	{	 
     		BufferedReader in;
     		try
     		{
     			String currentLine = null;
     			in = null;
     		
     			if (this.isApplication)
     			{
	     			File inputFile = new File("Preferences/defaultGoProcessColours.txt");
     				FileInputStream fis = new FileInputStream(inputFile);
     				BufferedInputStream bis = new BufferedInputStream(fis);							
     				in = new BufferedReader(new InputStreamReader(bis));
     			}
     			else
     			{
     				URL url = new URL("http://preferences.example:80/grid/Graph/" +
     					"Preferences/defaultGoProcessColours.txt");
     					InputStream is = url.openStream();
     					InputStreamReader isr = new InputStreamReader(is);
     					in = new BufferedReader(isr);
			}
            colorsByName = new Hashtable();
            currentLine = "";
	        while ((currentLine = in.readLine()) != null)
            {
                 StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
                 Vector strings = new Vector();
                 while (tokens.hasMoreElements())
                 	strings.add(tokens.nextToken());
                  	
                 if (strings.size()==2)
                 {
					// Ensure that the Strings are formatted correctly, e.g. that a new mapping is
					// an Integer
					try
					{
						Integer.valueOf(String.valueOf(strings.get(1))).intValue();
						// Unlike the other colour tables, names here keep their case as written in
						// the file.
						colorsByName.put((String)strings.get(0), ((String)strings.get(1)));
		    		}
					catch (NumberFormatException e)
					{
						new ErrorLogger(e, this.owner);
					}				
				}
			}
	  }
     	  catch (IOException e)
          {
          	JOptionPane.showMessageDialog(this.frame, "There was an error accessing the default go process colours text file.");
			colorsByName = new Hashtable();
		  	new ErrorLogger(e, this.owner);
	  }
}
}
