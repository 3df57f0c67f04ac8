package gov.ralritia.isu.gtv.ant;

import gov.ralritia.isu.gtv.exception.AntProjectException;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.util.Arrays;
import java.util.logging.Logger;

import org.apache.tools.ant.Project;

/**
 * Required temporary storage for running an Ant script using the <code>org.apache.tools.ant</code> framework. <ul> <li> Requires: <ul> <li>
 * antScript - the String path to the ant script to run </li> <li> target - the name of the target in the ant script to run initially </li> <li>
 * variables - the names of Ant properties to find their values set in the ant script and return them </li> </ul> </li> <li> After execution needs: <ul>
 * <li> errors via Project.setErrors - a cumulative String representation of all errors encountered in running the script. </li> </ul> </li> </ul>
 */
public class AntProject extends Project
{
  /** Class's fully qualified name constant */
  private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.ant.AntProject";

  /** Logger instance for the package/class */
  private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

  /** String[] for storing variable names with values found in the ant script */
  private String[] variableNames;

  /** String[] representing the values of the variables from the names in variableNames */
  private String[] returnValues;

  /**
   * String representation of any errors encountered during the run of the ant script
   */
  private String errors;

  /**
   * This constructor accepts the required properties for running the object.
   * 
   * @param pStrAntScript -
   *          the ant bld.xml script file to run
   * @param pStrTargetName -
   *          the target name of the ant script to run
   * @param pAryVars -
   *          the names of properties in the ant script to set and return the values.
   */
  public AntProject(String pStrAntScript, String pStrTargetName, String[] pAryVars)
  {
    super();

    // The script path and target are kept as ordinary project properties, so the script can read
    // them as ${ant.script.file} and ${ant.target.name}, and the launcher reads them back from
    // here.
    this.setProperty("ant.script.file", pStrAntScript);
    this.setProperty("ant.target.name", pStrTargetName);
    // The caller's array is stored by reference, so later changes to it are seen by the launcher.
    this.variableNames = pAryVars;
  }

  /**
   * @see org.apache.tools.ant.Project#toString() toString
   * @return String -
   *         returns the String representation
   */
  public String toString()
  {

    // Each part appears only when its field is non-null, so a fresh project prints as "AntProject
    // []".
    return "AntProject [" + (null != this.variableNames ? "variableNames=" + Arrays.toString(this.variableNames) + ", " : "")
        + (null != this.returnValues ? "returnValues=" + Arrays.toString(this.returnValues) + ", " : "")
        + (null != this.errors ? "errors=" + this.errors : "") + "]";
  }

  /**
   * @return the variableNames
   */
  public String[] getVariableNames()
  {
    return this.variableNames;
  }

  /**
   * @param strVariableNamesIn
   *          the variableNames to set
   */
  public void setVariableNames(String[] strVariableNamesIn)
  {
    this.variableNames = strVariableNamesIn;
  }

  /**
   * @return the returnValues
   */
  public String[] getReturnValues()
  {
    return this.returnValues;
  }

  /**
   * @param pAryReturnValues
   *          the returnValues to set
   */
  public void setReturnValues(String[] pAryReturnValues)
  {
    this.returnValues = pAryReturnValues;
  }

  /**
   * @return the errors
   */
  public String getErrors()
  {
    return this.errors;
  }

  /**
   * @param pStrErrorsIn
   *          the errors to set
   */
  public void setErrors(String pStrErrorsIn)
  {
    this.errors = pStrErrorsIn;
  }

  /**
   * Validates that the script file and target name properties are set.
   * 
   * @throws AntProjectException -
   *           if validation fails
   */
  public void isValid() throws AntProjectException
  {
    myLogger.entering(MY_CLASS_NAME, "isValid");

    if (null != this)
    {
      myLogger.finer("Instance is not null. Validating required variables have value and have been set as properties in the Project.");

      // Problems are appended so one exception reports all of them. Each one starts with a space;
      // with both properties missing the message reads " Property ant.script.file has no value.
      // Property ant.target.name has no value."
      String message = "";

      if (ApplicationUtil.isNullOrEmpty(this.getProperty("ant.script.file")))
      {
        message += " Property ant.script.file has no value.";
      }
      else
      {
        // The path needs a backslash or a slash, so a bare name like "bld.xml" is rejected. At
        // most one path problem is reported. The extension check is case-sensitive, so "BLD.XML"
        // fails.
        if (this.getProperty("ant.script.file").indexOf("\\") == -1
            && this.getProperty("ant.script.file").indexOf("/") == -1)
        {
          message += " Property ant.script.file has an invalid value. No File separator.";
        }
        else if (!this.getProperty("ant.script.file").endsWith(".xml"))
        {
          message += " Property ant.script.file has an invalid value. Script file does not end with '.xml'.";
        }
      }

      if (ApplicationUtil.isNullOrEmpty(this.getProperty("ant.target.name")))
      {
        message += " Property ant.target.name has no value.";
      }

      // An empty message means every check passed. The result is signalled only by throwing or not
      // throwing; nothing is returned.
      if (!"".equals(message))
      {
        myLogger.severe("Required variables do not have values. Throwing an exception. Message is: " + message);
        throw new AntProjectException(message);
      }
    }
    myLogger.exiting(MY_CLASS_NAME, "isValid");
  }
}
