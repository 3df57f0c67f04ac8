package gov.ralritia.isu.gtv.core;

import gov.ralritia.isu.gtv.logging.status.StatusLogger;
import gov.ralritia.isu.gtv.managers.UIPropertiesMgr;
import gov.ralritia.isu.gtv.model.UIPropertySettings;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.UIUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
   private static final String MY_CLASS_NAME;
   /**
    * This class logger.
    */
   private static Logger myLogger;
   /**
    * Default path to the icon image, only used if override returns null.
    */
   private static final String DEFAULT_ICON_PATH;

   static {
      MY_CLASS_NAME = "gov.ralritia.isu.gtv.core.UserInterface";
      myLogger = Logger.getLogger("gov.ralritia.isu.gtv.core.UserInterface");
      DEFAULT_ICON_PATH = "/gov/ralritia/isu/gtv/core/resources/isu.png";
   }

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
      super();
      UserInterface.myLogger.entering("gov.ralritia.isu.gtv.core.UserInterface", "constructor");
      this.application = anApplication;
      UserInterface.myLogger.finer("Setting the window title to the application name.");
      this.setTitle(String.valueOf(ApplicationConstants.APPLICATION_NAME) + ' ' +
            ApplicationConstants.VERSION_LABEL);
      UserInterface.myLogger.finer("Calling the UIPropertiesMgr class to set up the external configuration properties file.");
      final UIPropertiesMgr manager = UIPropertiesMgr.getInstance();
      this.settings = manager.getSettings();
      UserInterface.myLogger.finer("Setting the window location to the previous run location. If this is the first run the location will default to left 10, top 10.");
      this.setLocation(this.settings.getLeft(), this.settings.getTop());
      UserInterface.myLogger.finer("Setting the window size to the previous size. If this is the first run the size will default to the provided default size.");
      if (this.settings.getWidth() == 0) {
         this.setSize(this.getDefaultSize());
      }
      else {
         this.setSize(new Dimension(this.settings.getWidth(), this.settings.getHeight()));
      }
      this.setMinimumSize(this.getDefaultSize());
      this.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosed(final WindowEvent e) {
            UserInterface.myLogger.finer("Getting window location: x=" + UserInterface.this.getX() + ", y=" + UserInterface.this.getY() + 
                  " and size: width=" + UserInterface.this.getWidth() + 
                  ", height=" + UserInterface.this.getHeight());
            manager.setSettings(UserInterface.this.getX(), UserInterface.this.getY(), 
                  UserInterface.this.getWidth(), UserInterface.this.getHeight());
            try {
               UserInterface.this.application.postprocess();
            }
            catch (Exception ex) {
                UserInterface.myLogger.log(Level.SEVERE, "An unhandled exception occurred while executing the application. Message is: " + ex.getMessage(), ex);
                AbstractApplication.setErrorStatus(true);
                UserInterface.this.application.logInternalStatusMessage("ERROR", "An unhandled exception occurred while executing the application.");
            }
            finally {
                if (AbstractApplication.isErrorStatus()) {
                    UserInterface.this.application.logInternalStatusMessage("ERROR", "An error has occurred while executing the application.");
                }
                UserInterface.this.application.logInternalStatusMessage("DONE", ApplicationConstants.APPLICATION_NAME);
                StatusLogger.getInstance().close();
            }
            System.exit(0);
         }
      });
      UserInterface.myLogger.finer("Setting the LookAndFeel for the GUI.");
      this.getLookAndFeel();
      UserInterface.myLogger.finer("Setting the resizable attribute for the GUI.");
      this.setResizable(this.getResizable());
      UserInterface.myLogger.finer("Setting the always on top attribute for the GUI.");
      this.setAlwaysOnTop(this.getAlwaysOnTop());
      UserInterface.myLogger.finer("Setting the default close operation to dispose on close.");
      this.setDefaultCloseOperation(this.getDefaultCloseOperation());
      UserInterface.myLogger.exiting("gov.ralritia.isu.gtv.core.UserInterface", "constructor");
   }

   /**
    * Handles attempting to set the Look and Feel (LookAndFeel) class. Method defaults to Nimbus if available.
    * If unable to initialize Nimbus this method will attempt to default to Windows.
    */
   protected void getLookAndFeel() {
      UserInterface.myLogger.entering("gov.ralritia.isu.gtv.core.UserInterface", "getLookAndFeel");
      boolean set = false;
      try {
         UserInterface.myLogger.finer("Attempting to use NimbusLookAndFeel.");
         UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
         set = true;
         UserInterface.myLogger.finer("NimbusLookAndFeel successfully set.");
      }
      catch (ClassNotFoundException e) {
         UserInterface.myLogger.log(Level.SEVERE, "ClassNotFoundException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e.getMessage(), e);
      }
      catch (InstantiationException e2) {
         UserInterface.myLogger.log(Level.SEVERE, "InstantiationException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e2.getMessage(), e2);
      }
      catch (IllegalAccessException e3) {
         UserInterface.myLogger.log(Level.SEVERE, "IllegalAccessException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e3.getMessage(), e3);
      }
      catch (UnsupportedLookAndFeelException e4) {
         UserInterface.myLogger.log(Level.SEVERE, "UnsupportedLookAndFeelException while trying to initialize look and Feel (NimbusLookAndFeel) in AbstractApplication. Message is: "
               + e4.getMessage(), e4);
      }
      finally {
         if (!set) {
            UserInterface.myLogger.warning("Defaulting to use WindowsLookAndFeel.");
            try {
               UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch (ClassNotFoundException e) {
               UserInterface.myLogger.log(Level.SEVERE, "ClassNotFoundException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e.getMessage(), e);
            }
            catch (InstantiationException e2) {
               UserInterface.myLogger.log(Level.SEVERE, "InstantiationException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e2.getMessage(), e2);
            }
            catch (IllegalAccessException e3) {
               UserInterface.myLogger.log(Level.SEVERE, "IllegalAccessException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e3.getMessage(), e3);
            }
            catch (UnsupportedLookAndFeelException e4) {
               UserInterface.myLogger.log(Level.SEVERE, "UnsupportedLookAndFeelException while trying to initialize look and Feel (WindowsLookAndFeel) in AbstractApplication. Message is: "
                     + e4.getMessage(), e4);
            }
         }
      }
      UserInterface.myLogger.exiting("gov.ralritia.isu.gtv.core.UserInterface", "getLookAndFeel");
   }
   
   /**
    * Method allows the creation and making the GUI visible.
    */
   public final void start() {
      UserInterface.myLogger.finer("Setting the icon image for display on the GUI frame.");
      final ImageIcon icon = UIUtil.createImageIcon(this.getFrameIcon());
      if (null == icon) {
         UserInterface.myLogger.warning("Path returned from the programmer overridden method getFrameIcon() returned null. This value will be substituted with the default icon path");
         this.setIconImage(UIUtil.createImageIcon(UserInterface.DEFAULT_ICON_PATH).getImage().getScaledInstance(16, 16, 2));
      }
      else {
         this.setIconImage(icon.getImage().getScaledInstance(16, 16, 2));
      }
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
      return "/gov/ralritia/isu/gtv/core/resources/isu.png";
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
      UserInterface.myLogger.entering("gov.ralritia.isu.gtv.core.UserInterface", "enableAll");
      able(true, this.getContentPane(), null);
      UserInterface.myLogger.exiting("gov.ralritia.isu.gtv.core.UserInterface", "enableAll");
   }
   
   /**
    * Disables all component for this JFrame. This method walks through getContentPane() looking for
    * Component objects to disable. This handles nested Container objects.
    */
   protected void disableAll() {
      UserInterface.myLogger.entering("gov.ralritia.isu.gtv.core.UserInterface", "disableAll");
      able(false, this.getContentPane(), null);
      UserInterface.myLogger.exiting("gov.ralritia.isu.gtv.core.UserInterface", "disableAll");
   }
   
   /**
    * Handles enabling or disabling a Container and all of its components.
    * @param newValue What is the new value of the enabled field.
    * @param aContainer Container to walk through disabling or enabling.
    * @param excludeArray The array to contain exceptions to this method.
    */
   public static void able(final boolean newValue, final Container aContainer, final String[] excludeArray) {
      UserInterface.myLogger.entering("gov.ralritia.isu.gtv.core.UserInterface", "able");
      if (null != aContainer && aContainer.getComponentCount() > 0) {
         final int j = aContainer.getComponentCount();
         l1: for (int i = 0; i < j; ++i) {
            final Component aComp = aContainer.getComponent(i);
            if (null != excludeArray && excludeArray.length > 0) {
               for (int l = excludeArray.length, k = 0; k < l; ++k) {
                  if (excludeArray[k].equals(aComp.getName())) {
                     continue l1;
                  }
               }
            }
            if (aComp instanceof Container) {
               able(newValue, (Container)aComp, excludeArray);
            }
            aComp.setEnabled(newValue);
         }
      }
      UserInterface.myLogger.exiting("gov.ralritia.isu.gtv.core.UserInterface", "able");
   }
}
