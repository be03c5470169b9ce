/*
 * Runs SQL against a database in one of two modes: direct JDBC, or HTTP, where the SQL string is
 * posted as a serialized Java object and a serialized CachedRowSet is read back. The direct flag
 * picks the mode. The constructors and connectJdbc or connectHttp set that flag along with the
 * host, credential or server fields, and reconnect reuses those fields to rebuild the link.
 * executeUpdate and executeQuery branch on the flag. On failure they call reconnect, retry once
 * and log through ErrorLogger. Proxy settings and credentials come from the Main instance.
 */
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import java.util.Base64;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class DataConnection {
    /**
     * Supplies the proxy switch and credentials, and is handed to every ErrorLogger.
     */
    private Main app;

	/**
	 * host, database, dbUser and dbPassword are kept so reconnect can rebuild the JDBC URL and log
	 * in again without the caller passing them.
	 */
	private String host = new String();
    private String jdbcUrl = new String();
	private String dbUser = new String();
    private String dbPassword = new String();
    /**
     * Opened in direct mode only; each update or query makes its own Statement from it.
     */
    private Connection connection;
    private Statement statement;
    private String serverUrl = new String();
    private String error = new String();
	/**
	 * Rebuilt by reconnect before every HTTP request, since one HttpURLConnection carries a single
	 * request and answer.
	 */
	private HttpURLConnection httpConnection;
    private String database = new String();
    /**
     * True selects JDBC and false selects HTTP; set only by the constructors, connectJdbc and
     * connectHttp.
     */
    private boolean direct;

	/**
	 * In direct mode this opens a new JDBC connection from the stored fields. In HTTP mode it only
	 * prepares an unopened connection object; nothing is sent until its streams are used.
	 */
	public void reconnect() throws Exception {
		if (isDirect()) {
			jdbcUrl = new String("jdbc:mysql://" + host + "/" + database);
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection(jdbcUrl, dbUser,
					dbPassword);
			statement = connection.createStatement();
		} else {
			// A server URL S and database D give S?database=D&format=ROWSET.
			httpConnection = (HttpURLConnection)( new URL( serverUrl+"?database=" + database+"&format=ROWSET").openConnection());
			// The header value is "basic " plus Base64 of user:password in the platform charset.
			// For example, user u and password p give "u:p", which encodes to dTpw.
			if(app.isProxyEnabled())
				httpConnection.setRequestProperty("Proxy-Authorization", "basic " +
					 Base64.getEncoder().encodeToString((new StringBuffer().append(app.proxyUser).append(":").append(app.proxyPassword).toString().getBytes())));
			// Output must be enabled before getOutputStream can send the query. Caching is off so
			// each answer comes fresh from the server. The content type tells the server the body
			// is a serialized Java object.
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestProperty("Content-Type","application/x-java-serialized-object");
		}
    }


    /**
     * Builds an HTTP-mode connection. A failure while preparing it is printed and logged rather
     * than thrown, but the later requests rebuild it through reconnect anyway.
     */
    public DataConnection(String serverUrl,String database,Main app2) throws Exception {
        this.app = app2;
        direct = false;
        this.database = database;
        // These are JVM-wide system properties, so they apply to every HTTPS connection in the
        // process, not just this one.
        if( app.isProxyEnabled() ) {
    		System.setProperty("https.proxyHost", app.proxyHost) ;
    		System.setProperty("https.proxyPort", app.proxyPort) ;
        }

        try {
        	this.serverUrl = serverUrl;
			httpConnection = (HttpURLConnection)(new
			URL(this.serverUrl+"?database=" + this.database+"&format=ROWSET").openConnection());
			if(app.isProxyEnabled())
				httpConnection.setRequestProperty("Proxy-Authorization", "basic " +
					 Base64.getEncoder().encodeToString((new StringBuffer().append(app.proxyUser).append(":").append(app.proxyPassword).toString().getBytes())));
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestProperty("Content-Type","application/x-java-serialized-object");
        }
        catch(Exception e)
        {
        	e.printStackTrace() ;
        	new ErrorLogger(e,app);
        }
    }





    /**
     * Builds a direct-mode connection. If the first login throws, reconnect tries the same login
     * once more; if that also throws, the exception leaves the constructor before ErrorLogger
     * runs.
     */
    public DataConnection(String host, String database, String dbUser, String dbPassword,Main app2) throws Exception {



    	this.app = app2;
     direct = true;
    if( app.isProxyEnabled() ) {
		System.setProperty("https.proxyHost", app.proxyHost) ;
		System.setProperty("https.proxyPort", app.proxyPort) ;
    }
        try {
        	this.host = host;
        	this.database = database;
            jdbcUrl = new String("jdbc:mysql://" + this.host + "/" +
                                 this.database);
            this.dbUser = dbUser;
            this.dbPassword = dbPassword;
            Class.forName("com.mysql.jdbc.Driver");
            connection = DriverManager.getConnection(jdbcUrl, this.dbUser,
                    this.dbPassword);
            statement = connection.createStatement();
        }
        catch(Exception e)
        {
        	this.reconnect();
        	new ErrorLogger(e,app);
        }
    }

	/**
	 * Switches to HTTP mode; the JDBC fields are left as they were and are ignored while direct is
	 * false.
	 */
	public void connectHttp(String serverUrl,String database) throws Exception {
    		direct = false;
        	this.serverUrl = serverUrl;
        	this.database = database;
			httpConnection = (HttpURLConnection)(new
			URL(this.serverUrl+"?database=" + this.database+"&format=ROWSET").openConnection());
			if(app.isProxyEnabled())
				httpConnection.setRequestProperty("Proxy-Authorization", "basic " +
					 Base64.getEncoder().encodeToString((new StringBuffer().append(app.proxyUser).append(":").append(app.proxyPassword).toString().getBytes())));
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestProperty("Content-Type","application/x-java-serialized-object");
    }


	/**
	 * Switches to direct mode; unlike the constructor, a failed login here is thrown to the caller
	 * with no retry.
	 */
	public void connectJdbc(String host, String database, String dbUser, String dbPassword) throws Exception {
		direct = true;
   		this.host = host;
    	this.database = database;
    	this.dbUser = dbUser;
      	this.dbPassword = dbPassword;
    	jdbcUrl = new String("jdbc:mysql://" + this.host + "/" + this.database);
    	Class.forName("com.mysql.jdbc.Driver");
    	connection = DriverManager.getConnection(jdbcUrl, this.dbUser,this.dbPassword);
   		statement = connection.createStatement();
    }


    /**
     * In direct mode, if the retry after reconnect also throws, that exception escapes and the
     * first one is never logged.
     */
    public void executeUpdate(String dbUpdateCmd) throws Exception {
		if(isDirect()) {
        try {
			statement = connection.createStatement();
            statement.executeUpdate(dbUpdateCmd);
            statement.close();
            }catch (Exception e) {
            	this.reconnect();
                statement = connection.createStatement();
                statement.executeUpdate(dbUpdateCmd);
                statement.close();
                new ErrorLogger(e, app);
            }
        }
        else
        {
        try {
            // A fresh connection is needed for each request because an HttpURLConnection cannot be
            // reused once its output has been sent.
            this.reconnect();
			// The object stream writes its own header before the String, so the server must read
			// the body with an ObjectInputStream.
			ObjectOutputStream out = new ObjectOutputStream(httpConnection.getOutputStream());
			out.writeObject(dbUpdateCmd);
			out.flush();
			out.close();
			// The request is sent when the answer is asked for.
			httpConnection.getInputStream().close();
            }catch (Exception e) {
            // The failed connection cannot be reused, so the retry sends the same command on a
            // newly prepared one.
            this.reconnect();
            ObjectOutputStream out = new ObjectOutputStream(httpConnection.getOutputStream());
			out.writeObject(dbUpdateCmd);
			out.flush();
			out.close();
			httpConnection.getInputStream().close();
            new ErrorLogger(e, app);

            }
        }
    }




    /**
     * Direct mode copies the ResultSet into a CachedRowSet through populate, so the rows stay
     * readable after the statement is closed.
     */
    public CachedRowSet executeQuery(String dbQuery) throws Exception {
    	if(isDirect()) {
			// Created outside the try, so the retry fills this same rowset object.
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
            try {
               statement = connection.createStatement();
               crs.populate(statement.executeQuery(dbQuery));
               statement.close();
            }catch (Exception e) {
               this.reconnect();
               statement = connection.createStatement();
               crs.populate(statement.executeQuery(dbQuery));
               statement.close();
               new ErrorLogger(e, app);
            }
          	return crs ;
		}
        else
        {
            try {
            	this.reconnect();
				ObjectOutputStream out = new ObjectOutputStream(httpConnection.getOutputStream());
				out.writeObject(dbQuery);
				out.flush();
				out.close();
				// Asking for the input stream is what sends the request. A reply that is not a
				// CachedRowSet throws ClassCastException, which sends control into the single
				// retry.
				ObjectInputStream in = new ObjectInputStream(httpConnection.getInputStream());
				CachedRowSet crs = (CachedRowSet) in.readObject();
				in.close();
				return crs;
			}catch (Exception e) {
                            this.reconnect();
                            ObjectOutputStream out = new ObjectOutputStream(httpConnection.getOutputStream());
                            out.writeObject(dbQuery);
                            out.flush();
                            out.close();
                            ObjectInputStream in = new ObjectInputStream(httpConnection.getInputStream());
                            CachedRowSet crs = (CachedRowSet) in.readObject();
                            in.close();
                            new ErrorLogger(e, app);
                            return crs;
                        }
        }
    }

    /**
     * Sets the proxy properties whether or not the proxy is enabled, unlike the constructors,
     * which check first.
     */
    public void applyProxySettings() throws Exception {
    	System.setProperty("https.proxyHost", app.proxyHost) ;
    	System.setProperty("https.proxyPort", app.proxyPort) ;
    }

    /**
     * Only reads the flag, but callers must still handle the declared Exception.
     */
    public boolean isDirect() throws Exception {
    	return direct;
    }
}
