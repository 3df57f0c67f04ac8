/*
 * Shows an undecorated 350 by 100 window holding an animated busy label with a message, and keeps
 * that window tied to a parent window. The constructor builds the nested panels, centres the box
 * on the parent, registers the box as both a component listener and a window listener on that
 * parent, and shows it at once. While registered, moving the parent re-centres the box, activating
 * the parent brings the box forward, and iconifying or restoring the parent hides or shows it. The
 * text can be replaced through setNewMessage, and dispose removes both listeners from the parent
 * before releasing the window.
 */
package gov.ralritia.isu.gtv.core.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * The listener methods with empty bodies are there only to satisfy the ComponentListener and
 * WindowListener interfaces; only the moved, activated, iconified and deiconified events do
 * anything.
 */
public class BusyBox extends JFrame implements ComponentListener, WindowListener
{
   private static final long serialVersionUID = -1762477455526978461L;

   /**
    * Common class name used when making logger calls.
    */
   private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.core.gui.BusyBox";
   /**
    * This class logger.
    */
   private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

   /**
    * Border panel to hold the message panel. Cheap 3D effect.
    */
   private JPanel borderPanel;
   /**
    * Inner panel to hold the busy label and message.
    */
   private JPanel messagePanel;
   /**
    * The busy label containing the message and animation.
    */
   private JXBusyLabel message;

   /**
    * Parent window this box follows when it is moved, iconified or activated.
    */
   private Window frame;

   /**
    * Busy box constructor.
    * @param aMessage The message to display.
    * @param aFrame The parent window.
    */
   public BusyBox(final String aMessage, final Window aFrame) {
      super();
      myLogger.entering(MY_CLASS_NAME, "constructor", new Object[] { aMessage, aFrame });
      myLogger.finer("Setting the size and the frame to undecorated.");
      this.setSize(350, 100);
      this.setUndecorated(true);
      // With a null layout every child is placed by its explicit bounds, so the border panel's
      // bounds of 0, 0, 350, 100 must match the frame size set above.
      this.getContentPane().setLayout(null);
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(BusyBox.class.getResource("/gov/ralritia/isu/gtv/core/resources/timer_up.png")));
      myLogger.finer("Instantiating the border panel.");
      this.borderPanel = new JPanel();
      this.borderPanel.setBounds(0, 0, 350, 100);
      this.borderPanel.setBackground(new Color(70, 130, 180));
      myLogger.finer("Adding the border panel to the frame content pane.");
      this.getContentPane().add(this.borderPanel);
      this.borderPanel.setLayout(null);
      myLogger.finer("Instantiating the message panel.");
      this.messagePanel = new JPanel();
      // Inset by 2 pixels so a band of the border colour shows around the message panel: 2 pixels
      // on the left and top, and 350 - 2 - 345 = 3 pixels on the right and 100 - 2 - 95 = 3 pixels
      // at the bottom.
      this.messagePanel.setBounds(2, 2, 345, 95);
      this.messagePanel.setBackground(new Color(153, 153, 153));
      myLogger.finer("Adding the message panel to the frame content pane.");
      this.borderPanel.add(this.messagePanel);
      // BorderLayout lets the busy label, added below with no constraint, fill the centre of the
      // message panel.
      this.messagePanel.setLayout(new BorderLayout(0, 0));
      myLogger.finer("Instantiating the message label.");
      this.message = new JXBusyLabel();
      this.message.setFont(new Font("Tahoma", Font.BOLD, 13));
      this.message.setHorizontalAlignment(SwingConstants.CENTER);
      myLogger.finer("Adding the parameter message to the message label. Value is: " + aMessage);
      this.message.setText(aMessage);
      // Starts the busy animation, which is never stopped here; setNewMessage changes only the
      // text.
      this.message.setBusy(true);
      this.messagePanel.add(this.message);
      myLogger.finer("Setting the location of this instance as relative to the parent frame and adding both the component and window listeners.");
      // aFrame must not be null, since it is dereferenced right away to register the listeners and
      // again in componentMoved and dispose.
      this.frame = aFrame;
      // This centres the box once at creation; later re-centring comes from componentMoved.
      this.setLocationRelativeTo(this.frame);
      this.frame.addComponentListener(this);
      this.frame.addWindowListener(this);
      myLogger.finer("Setting the frame to visible, not resizable, and always on top.");
      this.setResizable(false);
      this.setAlwaysOnTop(false);
      // The box is shown from inside the constructor, so callers get a visible box as soon as
      // construction returns.
      this.setVisible(true);
      myLogger.exiting(MY_CLASS_NAME, "constructor");
   }

   /**
    * Allow the message contained in this dialog to be changed.
    * @param newMessage The new message.
    */
   public void setNewMessage(final String newMessage) {
      myLogger.entering(MY_CLASS_NAME, "setNewMessage", newMessage);
      this.message.setText(newMessage);
      myLogger.exiting(MY_CLASS_NAME, "setNewMessage");
   }

   /*
    * (non-Javadoc)
    * @see java.awt.Window#dispose()
    */
   @Override
   public void dispose() {
      myLogger.entering(MY_CLASS_NAME, "dispose()");
      // Without these removals the parent would keep a reference to this box and go on calling its
      // handlers after disposal.
      this.frame.removeComponentListener(this);
      this.frame.removeWindowListener(this);
      super.dispose();
      myLogger.exiting(MY_CLASS_NAME, "dispose()");
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
    */
   public void componentHidden(final ComponentEvent e) {
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
    */
   public void componentMoved(final ComponentEvent e) {
      myLogger.entering(MY_CLASS_NAME, "componentMoved()", e);
      // Re-centres on the parent after each move, so the box follows the parent when it is
      // dragged.
      this.setLocationRelativeTo(this.frame);
      myLogger.exiting(MY_CLASS_NAME, "componentMoved()");
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
    */
   public void componentResized(final ComponentEvent e) {
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
    */
   public void componentShown(final ComponentEvent e) {
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
    */
   public void windowActivated(final WindowEvent e) {
      myLogger.entering(MY_CLASS_NAME, "windowActivated()", e);
      // Brings the box in front of the parent whenever the parent is activated, because the box is
      // not set to stay on top.
      this.toFront();
      myLogger.exiting(MY_CLASS_NAME, "windowActivated()", e);
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
    */
   public void windowDeactivated(final WindowEvent e) {
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
    */
   public void windowClosed(final WindowEvent e) {
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
    */
   public void windowClosing(final WindowEvent e) {
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
    */
   public void windowDeiconified(final WindowEvent e) {
      myLogger.entering(MY_CLASS_NAME, "windowDeiconified()", e);
      // Shows the box again when the parent is restored, undoing the hide done in windowIconified.
      this.setVisible(true);
      myLogger.exiting(MY_CLASS_NAME, "windowDeiconified()", e);
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
    */
   public void windowIconified(final WindowEvent e) {
      myLogger.entering(MY_CLASS_NAME, "windowIconified()", e);
      // Hides the box while the parent is minimised, so it does not stay on screen by itself.
      this.setVisible(false);
      myLogger.exiting(MY_CLASS_NAME, "windowIconified()", e);
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
    */
   public void windowOpened(final WindowEvent e) {
   }
}
