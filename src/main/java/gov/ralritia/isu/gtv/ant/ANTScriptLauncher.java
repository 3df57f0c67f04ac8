package gov.ralritia.isu.gtv.ant;

import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.File;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Executes an ANT script initially kicked off by a POJO. The method executes the ANT script and expects the script to have initial parameters
 * hard coded into the ant build.xml. </br></br>
 * Required variable: </br>
 * <ul>
 * <li>antScript -------------------- The path to that app's bld.xml. i.e. C:\GTVCEE\GE\scripts\ant\bld.xml</li>
 * <li>antTarget -------------------- The target within the ant script you want to initially kick off. i.e. initialKickOff</li>
 * <li>There are no required variables that have to be returned for ANT to not error to the caller</li>
 * </ul>
 * 
 */
public class ANTScriptLauncher implements Serializable
{
  /**
   * Fixed version for Java serialization; changing it makes previously serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 1L;

  private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.ant.ANTScriptLauncher";

  private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

  /** Executable AntProject */
  private AntProject project;

  /**
   * @param antProject
   *          the AntProject to launch
   */
  public ANTScriptLauncher(AntProject antProject)
  {
    this.project = antProject;
  }

  /**
   * @return the java.lang.String representation for this <code>gov.ralritia.isu.gtv.ant.ANTScriptLauncher</code>
   */
  public String toString()
  {
    return new StringBuilder().append("ANTScriptLauncher [").append(null != this.project ? "project=" + this.project : "").append("]")
        .toString();
  }

  /**
   * Launches the ANT script associated with the AntProject for this Launcher.
   */
  public void launch()
  {
    // Declared outside the try so the exit log can report it; it stays null when no variable names
    // are set or a failure comes before the array is created.
    String[] values = null;

    myLogger.entering(MY_CLASS_NAME, "launch");

    myLogger.finer("Instantiating the DefaultLogger in ant.");

    DefaultLogger antLogger = new DefaultLogger();

    myLogger.finer("Setting the error print stream and output print stream for the default logger to the host system error and output streams.");

    antLogger.setErrorPrintStream(System.err);
    antLogger.setOutputPrintStream(System.out);

    myLogger.finer("Setting the message output level to verbose.");

    antLogger.setMessageOutputLevel(Project.MSG_VERBOSE);

    myLogger.finer("Adding the logger as the build listener.");

    // Attached before fireBuildStarted so the logger sees the build-started event and every
    // message from parsing and the target run. Each launch call adds one more listener to the same
    // project.
    this.project.addBuildListener(antLogger);

    try
    {
      this.project.fireBuildStarted();
      // init() loads Ant's built-in task and type definitions, so it must come before parse or the
      // script's tasks are unknown.
      this.project.init();

      myLogger.finer("Instantiating the ProjectHelper in ant and adding a reference to it in the Project.");

      final ProjectHelper helper = ProjectHelper.getProjectHelper();

      // Ant looks up the active helper under this reference name, for example when a script uses
      // import; it must be set before parse.
      this.project.addReference("ant.projectHelper", helper);
      // Both property names are set by the AntProject constructor. A missing ant.script.file makes
      // this line throw, and the generic catch below handles it.
      helper.parse(this.project, new File(this.project.getProperty("ant.script.file")));

      myLogger.finer("Executing the pre-set target in the ant script.");

      this.project.executeTarget(this.project.getProperty("ant.target.name"));

      // With a null or empty name array, returnValues is left as it was and nothing is read back.
      if (null != this.project.getVariableNames() && this.project.getVariableNames().length > 0)
      {

        myLogger.finer("The variable variableNames in the Project have been set. Iterating through the names to load the returnValues variable.");

        String key = "";
        String value = "";

        values = new String[this.project.getVariableNames().length];

        for (int i = 0, j = this.project.getVariableNames().length; i < j; i++)
        {
          key = this.project.getVariableNames()[i];

          myLogger.finer("Looking for value assigned to key " + key);

          // A property the script never set gives null in that slot, so returnValues keeps the
          // length and order of variableNames. For example, names {"a","b"} with only b set give
          // {null, valueOfB}.
          value = this.project.getProperty(key);

          myLogger.finer("Value is " + value + ". Setting value in returnValues variable.");

          values[i] = value;
        }
        this.project.setReturnValues(values);
      }
      else
      {
        myLogger.finer("The variable variableNames in the Project have not been set. No need to look for returned values.");
      }
      this.project.fireBuildFinished(null);
    }
    catch (BuildException ex)
    {
      // Failures are not rethrown; callers must check getErrors() after launch. Passing the
      // exception to fireBuildFinished lets the DefaultLogger print the failure.
      this.project.fireBuildFinished(ex);
      myLogger.log(Level.SEVERE, "BuildException has occured while trying to run the script file " + this.project.getProperty("ant.script.file"),
          ex);
      this.project.setErrors("Exception was thrown while trying to launch the ant script." + ApplicationConstants.NEW_LINE
          + ApplicationConstants.NEW_LINE + "Error Message is: " + ex.getMessage());
    }
    catch (Exception ex)
    {
      // Covers everything that is not a BuildException, such as a null script path, with the same
      // error text as above.
      this.project.fireBuildFinished(ex);
      myLogger.log(Level.SEVERE, "Exception has occured while trying to run the script file " + this.project.getProperty("ant.script.file"), ex);
      this.project.setErrors("Exception was thrown while trying to launch the ant script." + ApplicationConstants.NEW_LINE
          + ApplicationConstants.NEW_LINE + "Error Message is: " + ex.getMessage());
    }
    myLogger.exiting(MY_CLASS_NAME, "launch", ApplicationUtil.collapseArray(values));
  }

  /**
   * @return the AntProject for the ANTScriptLauncher
   */
  public AntProject getAntProject()
  {
    return this.project;
  }
}
