package gov.ralritia.isu.gtv.connector;

import gov.ralritia.isu.gtv.core.ifc.IExplorable;
import gov.ralritia.isu.gtv.exception.ExploreException;
import gov.ralritia.isu.gtv.managers.LoggingMgr;
import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one lazily created instance and a static map of connection models keyed by connection
 * prefix. getConnector reads only the static map, so it finds no connections until getInstance has
 * succeeded once.
 */
public class ExplorableConnector implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Class's fully qualified name constant
   */
  private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.connector.ExplorableConnector";

  /**
   * My logger for the class
   */
  private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

  /**
   * An instance of this class
   */
  private static ExplorableConnector explorableConnector;

  /**
   * A map of local ExplorableModel objects containing the remote key field attributes
   */
  private static ExplorableModelMap expModels;

  /**
   * This private constructor will load up the property files with remote key field prefixes with the alike, get information loaded into map.
   * 
   * @throws ExploreException
   *           - if no remote connection configurations are found
   */
  private ExplorableConnector() throws ExploreException
  {
    myLogger.entering(MY_CLASS_NAME, "ExplorableConnector");

    expModels = new ExplorableModelMap();

    // get all the alike properties for remote connection keys
    Properties properties = PropertiesMgr.getAlikeProperties("." + IExplorable.EXPLORE_KEYS[1]);

    // Connections are found only through keys ending in "." plus EXPLORE_KEYS[1], the hostname key
    // used in the switch below. A connection without that key is never loaded. If nothing is
    // found, expModels is left empty and getInstance keeps returning null.
    if (properties.isEmpty())
    {
      throw new ExploreException("Remote connection configurations are not found for the multiple explorable connections tool.");
    }

    Enumeration<Object> enumer = properties.keys();
    String key = "";

    while (enumer.hasMoreElements())
    {
      key = (String) enumer.nextElement();
      // Keeps the text before the first dot, so "abc.x.y" gives "abc". A key without a dot makes
      // substring throw StringIndexOutOfBoundsException, which getInstance does not catch.
      // Repeated prefixes rebuild and replace the same map entry.
      key = key.substring(0, key.indexOf("."));
      // keep only the connection prefix before the first dot
      expModels.add(key);
    }
    myLogger.exiting(MY_CLASS_NAME, "ExplorableConnector");
  }

  /**
   * This method returns a local instance of this class.
   * 
   * @return ExplorableConnector - an instance of this class.
   */
  public static ExplorableConnector getInstance()
  {
    myLogger.entering(MY_CLASS_NAME, "getInstance");

    // After an ExploreException the field stays null, null is returned, and the next call tries to
    // build the instance again.
    if (null == explorableConnector)
    {
      try
      {
        explorableConnector = new ExplorableConnector();
      }
      catch (ExploreException ae)
      {
        myLogger.log(Level.SEVERE, ae.getMessage());
      }
    }
    myLogger.exiting(MY_CLASS_NAME, "getInstance", String.valueOf(explorableConnector));

    return explorableConnector;
  }

  /**
   * @param connectionId
   *          the connection ID of the configured remote host
   * @return Connector - either an FTP connection or SFTP connection object
   * @throws ExploreException
   *           - throws an exception if a connection can't be established.
   */
  public static Connector getConnector(String connectionId) throws ExploreException
  {
    myLogger.entering(MY_CLASS_NAME, "getConnnector", new Object[] { connectionId});

    Connector connector = null;
    ExplorableModel explorableModel = null;

    try
    {

      // Verify the the connectionId passed in is not null or empty
      if (ApplicationUtil.isNullOrEmpty(connectionId))
      {
        throw new ExploreException("The connectionId is null or empty. No remote host connection model exists with that ID.");
      }

      // Get the ExplorableModel object attached to the connectionId passed in, assuming model was configured to the ConfigMap
      if (null == expModels || expModels.isEmpty())
      {
        throw new ExploreException("No remote host connections have been configured for the multiple connection tool.");
      }

      // Get the ExplorableModel
      explorableModel = expModels.get(connectionId);

      // An ID is missing here both when it was never configured and when add rejected its model as
      // invalid.
      if (null == explorableModel)
      {
        throw new ExploreException("A remote host connection configuration does not exist with the connection ID " + connectionId);
      }

      // Get the connection based on protocol type
      if (explorableModel.getProtocolType().equalsIgnoreCase(Connector.SFTP))
      {
        // A null protocol type throws NullPointerException on the comparison above; the catch
        // below rewraps it as an ExploreException.
        connector = new SFTPConnector(explorableModel);
      }
      else
      {
        connector = new FTPConnector(explorableModel);
      }

      // A connect() that returns false is turned into an exception, so callers never receive a
      // connector that failed to connect.
      if (null == connector || !connector.connect())
      {
        throw new ExploreException("Could not secure connection to remote server: " + explorableModel.getHostname());
      }
    }
    catch (Exception ex)
    {
      // Every failure path passes through here, including the checks above. The logging level is
      // changed through LoggingMgr, then the error is rethrown as an ExploreException with the
      // same message.
      LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);
      myLogger.log(Level.SEVERE, "Exception while attempting to get a connection to the remote server using client model=" + explorableModel, ex);
      throw new ExploreException(ex.getMessage(), ex);
    }
    finally
    {
      // Runs on success too, so disconnect() has already been called on the returned connector
      // before the caller gets it.
      if (null != connector)
      {
        connector.disconnect();
      }

      myLogger.exiting(MY_CLASS_NAME, "getConnector", String.valueOf(connector));
    }
    return connector;
  }

  /**
   * This inner class is a HashMap<String, ExplorableModel>.
   */
  private class ExplorableModelMap extends HashMap<String, ExplorableModel>
  {
    private static final long serialVersionUID = 1L;

    /**
     * This method accepts a connection ID and loads up all the properties from the properties files for that connection ID. The method then creates an
     * ExplorableModel object and stores the values found in the properties. The method then adds this ExplorableModel to the HashMap using the
     * pStrConnectionPrefix String as the key to the object. This key is how the caller will get the ExplorableModel from the ConfigMap.
     * 
     * @param pStrConnectionPrefix
     *          -- String representation of the alike prefix used for loading the explorable configuration file for the connection.
     */
    public void add(String pStrConnectionPrefix)
    {
      // An empty result is only logged. The model is still built and goes into the map only if
      // isValid accepts it.
      Properties properties = PropertiesMgr.getAlikeProperties(pStrConnectionPrefix);

      if (properties.isEmpty())
      {
        myLogger.severe("No connection properties configured for the connection ID " + pStrConnectionPrefix);
      }
      ExplorableModel explorableModel = new ExplorableModel();
      explorableModel.setConnectorId(pStrConnectionPrefix);

      String prop = "";
      String childKey = "";
      String strippedKey = "";

      Properties childProps = null;

      // Extract the values from the properties, placing them into the ExplorableModel object
      // start at 1, skipping the first key in the array
      for (int i = 1, j = IExplorable.EXPLORE_KEYS.length; i < j; i++)
      {

        // The case numbers are positions in EXPLORE_KEYS, and index 0 is never read here.
        // Reordering that array changes which setter gets which value. childProps is used only by
        // cases 10 and 11.
        childProps = PropertiesMgr.getAlikeProperties(pStrConnectionPrefix + "." + IExplorable.EXPLORE_KEYS[i]);
        // The full key "<prefix>.<key>" is read by exact name from this prefix's properties. A key
        // that is absent gives null to the setter.
        prop = pStrConnectionPrefix + "." + IExplorable.EXPLORE_KEYS[i];

        switch (i)
        {
          case 1: // EXPLORE_HOSTNAME
            explorableModel.setHostname(properties.getProperty(prop));
            break;
          case 2: // EXPLORE_PROTOCOL
            explorableModel.setProtocolType(properties.getProperty(prop));
            break;
          case 3: // EXPLORE_PASSWORD
            explorableModel.setPassword(properties.getProperty(prop));
            break;
          case 4: // EXPLORE_USERNAME
            explorableModel.setUsername(properties.getProperty(prop));
            break;
          case 5: // EXPLORE_REMOTE_DIRS
            explorableModel.setBaseRemoteDirectory(properties.getProperty(prop));
            break;
          case 6: // EXPLORE_LOCAL_DIRS
            explorableModel.setBaseLocalDirectory(properties.getProperty(prop));
            break;
          case 7: // EXPLORE_HOST_PORT
            explorableModel.setHostPort(properties.getProperty(prop));
            break;
          case 8: // EXPLORE_DELETE_ARCHIVED_FILES_MAX
            explorableModel.setMaxArchivedFiles(properties.getProperty(prop));
            break;
          case 9: // EXPLORE_DELETE_ARCHIVED_FILES_NUM_OF_DAYS
            explorableModel.setMaxAgeArchivedInDays(properties.getProperty(prop));
            break;
          case 10:// EXPLORE_REMOTE_DIRECTORY_MAP
            if (null != childProps && !ApplicationUtil.isEmpty(childProps))
            {
              Iterator<?> iter = childProps.keySet().iterator();

              while (iter.hasNext())
              {
                childKey = (String) iter.next();
                // Only the text after the last dot names the mapping. For example "c1.map.inbound"
                // is added as "inbound".
                strippedKey = ApplicationUtil.substringAfterLast(childKey, ".");
                explorableModel.addRemoteDirectoryMapping(strippedKey, childProps.getProperty(childKey));
              }
            }
            break;
          case 11: // EXPLORE_LOCAL_DIRECTORY_MAP
            if (null != childProps && !ApplicationUtil.isEmpty(childProps))
            {
              Iterator<?> iter = childProps.keySet().iterator();

              while (iter.hasNext())
              {
                childKey = (String) iter.next();
                strippedKey = ApplicationUtil.substringAfterLast(childKey, ".");
                explorableModel.addLocalDirectoryMapping(strippedKey, childProps.getProperty(childKey));
              }
            }
            break;
        }
      }
      // Invalid models are logged and left out of the map, so getConnector later reports that ID
      // as not configured.
      if (explorableModel.isValid())
      {
        put(pStrConnectionPrefix, explorableModel);
      }
      else
      {
        myLogger.severe("Configured remote host connection for connection ID " + pStrConnectionPrefix + " is not valid. "
            + "Unable to add invalid connections to the map for use. " + "Check the configuration in the implementation "
            + "of the IExplorable class. " + "ExplorableModel values are: " + explorableModel);
      }
    }
  }
}
