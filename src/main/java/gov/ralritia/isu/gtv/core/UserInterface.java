package gov.ralritia.isu.gtv.core;

import gov.ralritia.isu.gtv.logging.status.StatusLogger;
import gov.ralritia.isu.gtv.managers.UIPropertiesMgr;
import gov.ralritia.isu.gtv.model.UIPropertySettings;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.UIUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * 
 * The upper abstract class for the GTV application user interface. This handles some of the basic common features
 * of all user interfaces within GTV. The sub classes must implement the abstract method getDefaultSize().
 * 
 */
public abstract class UserInterface extends JFrame
{
	private static final long serialVersionUID = 1L;
/**
    * This class fully qualified name.
    */
   private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.core.UserInterface";
   /**
    * This class logger.
    */
   private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
   /**
    * Default path to the icon image, only used if override returns null.
    */
   private static final String DEFAULT_ICON_PATH = "/gov/ralritia/isu/gtv/core/resources/isu.png";

   /**
    * The instance of AbstractApplication for this user interface. This is primarily used to make calls back to the
    * application on programmer overridden methods.
    */
   private AbstractApplication application;
   /**
    * The properties holder for this application configuration properties file.
    */
   private UIPropertySettings settings;

   /**
    * Default constructor use to set up all base settings for the user interface. The sub classes need to call
    * this constructor to setup the user interface.
    * @param anApplication The instance of AbstractApplication which created this UserInterface instance. This is
    *    primarily used to make calls back to the application on programmer overridden methods.
    */
   public UserInterface(AbstractApplication anApplication) {
      // Subclass overrides of getDefaultSize, getResizable and getAlwaysOnTop are called from this
      // constructor, before the subclass constructor body runs. They must not depend on subclass
      // instance fields.
      super();
      myLogger.entering(MY_CLASS_NAME, "constructor");
      this.application = anApplication;
      myLogger.finer("Setting the window title to the application name.");
      this.setTitle(ApplicationConstants.APPLICATION_NAME + ' ' +
            ApplicationConstants.VERSION_LABEL);
      myLogger.finer("Calling the UIPropertiesMgr class to set up the external configuration properties file.");
      // The manager captured here is also used by the close listener below to save the window
      // bounds.
      final UIPropertiesMgr manager = UIPropertiesMgr.getInstance();
      this.settings = manager.getSettings();
      myLogger.finer("Setting the window location to the previous run location. If this is the first run the location will default to left 10, top 10.");
      this.setLocation(this.settings.getLeft(), this.settings.getTop());
      myLogger.finer("Setting the window size to the previous size. If this is the first run the size will default to the provided default size.");
      // A stored width of 0 means no size was saved yet, and the stored height is then ignored.
      if (this.settings.getWidth() == 0) {
         this.setSize(this.getDefaultSize());
      }
      else {
         this.setSize(new Dimension(this.settings.getWidth(), this.settings.getHeight()));
      }
      // This is set after the size so that a saved size smaller than the default is enlarged per
      // dimension. For example, a saved 300x600 with a default of 640x480 opens at 640x600.
      this.setMinimumSize(this.getDefaultSize());
      // This listener fires only because the close operation is DISPOSE_ON_CLOSE. It saves the
      // bounds, runs postprocess, writes the final status and ends the JVM.
      this.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosed(final WindowEvent e) {
            myLogger.finer("Getting window location: x=" + UserInterface.this.getX() + ", y=" + UserInterface.this.getY() + 
                  " and size: width=" + UserInterface.this.getWidth() + 
                  ", height=" + UserInterface.this.getHeight());
            // Bounds are saved before postprocess so they are kept even if postprocess throws.
            manager.setSettings(UserInterface.this.getX(), UserInterface.this.getY(), 
                  UserInterface.this.getWidth(), UserInterface.this.getHeight());
            try {
               UserInterface.this.application.postprocess();
            }
            catch (Exception ex) {
                myLogger.log(Level.SEVERE, "An unhandled exception occurred while executing the application. Message is: " + ex.getMessage(), ex);
                AbstractApplication.setErrorStatus(true);
                UserInterface.this.application.logInternalStatusMessage(ApplicationConstants.STATUS_ERROR, ApplicationConstants.STATUS_EX_MSG);
            }
            finally {
                // The error flag is static, so an error recorded earlier in the run is also
                // reported here.
                if (AbstractApplication.isErrorStatus()) {
                    UserInterface.this.application.logInternalStatusMessage(ApplicationConstants.STATUS_ERROR, ApplicationConstants.STATUS_ERROR_MSG);
                }
                // The done message is written after any error message and before the status logger
                // is closed.
                UserInterface.this.application.logInternalStatusMessage(ApplicationConstants.STATUS_DONE, ApplicationConstants.APPLICATION_NAME);
                StatusLogger.getInstance().close();
            }
            // The exit code is 0 whether or not an error was recorded.
            System.exit(0);
         }
      });
      myLogger.finer("Setting the LookAndFeel for the GUI.");
      this.getLookAndFeel();
      myLogger.finer("Setting the resizable attribute for the GUI.");
      this.setResizable(this.getResizable());
      myLogger.finer("Setting the always on top attribute for the GUI.");
      this.setAlwaysOnTop(this.getAlwaysOnTop());
      myLogger.finer("Setting the default close operation to dispose on close.");
      // getDefaultCloseOperation is overridden to always return DISPOSE_ON_CLOSE, which the close
      // listener depends on.
      this.setDefaultCloseOperation(this.getDefaultCloseOperation());
      myLogger.exiting(MY_CLASS_NAME, "constructor");
   }

   /**
    * Handles attempting to set the Look and Feel (LookAndFeel) class. Method defaults to Nimbus if available.
    * If unable to initialize Nimbus this method will attempt to default to Windows.
    */
   protected void getLookAndFeel() {
      // Nimbus is tried first. On any of the four checked failures the Windows look and feel is
      // tried instead, and if that also fails the error is only logged and the current look and
      // feel stays.
      myLogger.entering(MY_CLASS_NAME, "getLookAndFeel");
      boolean set = false;
      try {
         myLogger.finer("Attempting to use NimbusLookAndFeel.");
         UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
         set = true;
         myLogger.finer("NimbusLookAndFeel successfully set.");
      }
      catch (ClassNotFoundException e) {
         myLogger.log(Level.SEVERE, "ClassNotFoundException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e.getMessage(), e);
      }
      catch (InstantiationException e) {
         myLogger.log(Level.SEVERE, "InstantiationException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e.getMessage(), e);
      }
      catch (IllegalAccessException e) {
         myLogger.log(Level.SEVERE, "IllegalAccessException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e.getMessage(), e);
      }
      catch (UnsupportedLookAndFeelException e) {
         myLogger.log(Level.SEVERE, "UnsupportedLookAndFeelException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e.getMessage(), e);
      }
      finally {
         // The finally block also runs for an unchecked exception. In that case the Windows
         // fallback is tried and the exception still propagates out of the constructor.
         if (!set) {
            myLogger.warning("Defaulting to use WindowsLookAndFeel.");
            try {
               UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch (ClassNotFoundException e) {
               myLogger.log(Level.SEVERE, "ClassNotFoundException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e.getMessage(), e);
            }
            catch (InstantiationException e) {
               myLogger.log(Level.SEVERE, "InstantiationException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e.getMessage(), e);
            }
            catch (IllegalAccessException e) {
               myLogger.log(Level.SEVERE, "IllegalAccessException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e.getMessage(), e);
            }
            catch (UnsupportedLookAndFeelException e) {
               myLogger.log(Level.SEVERE, "UnsupportedLookAndFeelException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e.getMessage(), e);
            }
         }
      }
      myLogger.exiting(MY_CLASS_NAME, "getLookAndFeel");
   }
   
   /**
    * Method allows the creation and making the GUI visible.
    */
   public final void start() {
      myLogger.finer("Setting the icon image for display on the GUI frame.");
      // A null icon from the overridden path falls back to the default icon path.
      final ImageIcon icon = UIUtil.createImageIcon(this.getFrameIcon());
      if (null == icon) {
         myLogger.warning("Path returned from the programmer overridden method getFrameIcon() returned null. This value will be substituted with the default icon path");
         this.setIconImage(UIUtil.createImageIcon(UserInterface.DEFAULT_ICON_PATH).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
      }
      else {
         // The icon is always scaled to 16x16, whatever the size of the source image.
         this.setIconImage(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
      }
      // The frame is shown last so the icon is already set when it appears.
      this.setVisible(true);
   }
   /**
    * @return The desired default Dimension; it is also used as the minimum size of the window.
    */
   protected abstract Dimension getDefaultSize();
   
   /**
    * @return The path to the icon for this user interface. Method defaults to the ISU icon. Returning a path
    *    to an invalid resource will default to the ISU icon.
    */
   protected String getFrameIcon() {
      return DEFAULT_ICON_PATH;
   }
   
   /**
    * @return Should this GUI be resizable. Default method returns false.
    */
   protected boolean getResizable() {
      return false;
   }
   
   /**
    * @return Should the window always on top. Default method returns false.
    */
   protected boolean getAlwaysOnTop() {
      return false;
   }
      
   /*
    * (non-Javadoc)
    * @see javax.swing.JFrame#getDefaultCloseOperation()
    */
   @Override
   public int getDefaultCloseOperation() {
      // Dispose so that the windowClosed listener runs the shutdown handling and exits.
      return JFrame.DISPOSE_ON_CLOSE;
   }
   
   /**
    * Enables all component for this JFrame. This method walks through getContentPane() looking for
    * Component objects to enable. This handles nested Container objects.
    */
   protected void enableAll() {
      myLogger.entering(MY_CLASS_NAME, "enableAll");
      able(true, this.getContentPane(), null);
      myLogger.exiting(MY_CLASS_NAME, "enableAll");
   }
   
   /**
    * Disables all component for this JFrame. This method walks through getContentPane() looking for
    * Component objects to disable. This handles nested Container objects.
    */
   protected void disableAll() {
      myLogger.entering(MY_CLASS_NAME, "disableAll");
      able(false, this.getContentPane(), null);
      myLogger.exiting(MY_CLASS_NAME, "disableAll");
   }
   
   /**
    * Handles enabling or disabling a Container and all of its components.
    * @param newValue What is the new value of the enabled field.
    * @param aContainer Container to walk through disabling or enabling.
    * @param excludeArray The array to contain exceptions to this method.
    */
   public static void able(final boolean newValue, final Container aContainer, final String[] excludeArray) {
      // A null or empty container does nothing. Exclusions match by component name, and an
      // excluded component is skipped together with all of its children. Entries of excludeArray
      // must not be null, and components without a name never match.
      myLogger.entering(MY_CLASS_NAME, "able");
      if (null != aContainer && aContainer.getComponentCount() > 0) {
         final int count = aContainer.getComponentCount();
         components: for (int i = 0; i < count; i++) {
            final Component aComp = aContainer.getComponent(i);
            if (null != excludeArray && excludeArray.length > 0) {
               for (int k = 0; k < excludeArray.length; k++) {
                  if (excludeArray[k].equals(aComp.getName())) {
                     continue components;
                  }
               }
            }
            // Children are set before the container itself, depth first.
            if (aComp instanceof Container) {
               able(newValue, (Container)aComp, excludeArray);
            }
            aComp.setEnabled(newValue);
         }
      }
      myLogger.exiting(MY_CLASS_NAME, "able");
   }
}
