package gov.ralritia.isu.gtv.util;

import gov.ralritia.isu.gtv.email.EmailSender;
import gov.ralritia.isu.gtv.exception.EmailException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A utility class that is used to perform common UI related tasks.
 */
public class UIUtil{

	/** The runtime class name - used for logging. */
	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.util.UIUtil";

	/** Reference to the standard java utility logger. */
	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

	/**
	 * The constructor is private so this class is never instantiated; it only has static helpers.
	 */
	private UIUtil(){}

	/**
	 * This method will display an error dialog with two buttons. The OK button will simply close the dialog box. The
	 * Send button will send an email to the developers and show the result to the user.
	 * 
	 * @param parent
	 *            owner of this modal error dialog
	 * @param message
	 *            message to display
	 * @param title
	 *            title to display
	 */
	public static void showErrorDialogWithEmailButton(final Component parent, final String message, final String title){

		myLogger.entering(MY_CLASS_NAME, "showErrorDialogWithEmailButton()", new Object[] { parent, message, title });

		// set the button labels
		myLogger.finest("initializing the buttons");
		final JButton ok = new JButton("OK");
		final JButton send = new JButton("Send Email To Developer");

		// ok button will close the dialog box.
		myLogger.finest("initializing the ok button action listener - "
				+ "this listener will close the dialog window");
		ok.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(final ActionEvent e){

				// The options are plain buttons, so JOptionPane does not close the dialog on a
				// click; this listener has to hide the enclosing dialog itself.
				final Component com = getJDialogComponent((JButton) e.getSource());

				// if the component was found then close it - otherwise
				// JDialog box will not close
				if (com != null){
					com.setVisible(false);
				}// end if

			}
		});

		// send button will send an email to the developer shop
		myLogger.finest("initializing the send button action listener - "
				+ "this listener will send an email to the developer shop at devshop");
		send.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(final ActionEvent e){

				// the recipients depend on the domain the application runs in
				myLogger.finest("determine what domain the application is being ran in for sending email address");
				String shopAddress = null;
				// If USERDOMAIN is not set, getenv returns null and the comparison is false, so
				// the second address list is used.
				if ("ISU".equalsIgnoreCase(System.getenv("USERDOMAIN"))){
					shopAddress = "dev1@devshop.example,dev2@devshop.example,dev3@devshop.example,dev4@devshop.example,dev5@devshop.example";
				}else{
					shopAddress = "appdev.team@support.example,devshop@support.example";
				}

				// create the email message
				final StringBuffer emailMsg = new StringBuffer(
						"<p>Please forward this email to a developer at the Dev Shop. This error message may help him to fix the problem if it is code related.</p>"
								+ "<p>Error is: ");
				emailMsg.append("<p><font color=\"red\">");
				// The message must not be null. NEW_LINE is used as a regular expression here.
				emailMsg.append(message.replaceAll(ApplicationConstants.NEW_LINE, "<br/>")).append("</font></p>");

				try{
					// The FileHandler pattern is turned into one file path: %h becomes user.home,
					// %t becomes java.io.tmpdir, and any other single-letter token such as %g or
					// %u becomes 0. For example, "%h/app%g.log" resolves to the first log file,
					// app0.log, under the home directory.
					final String props = LogManager.getLogManager().getProperty("java.util.logging.FileHandler.pattern");

					// check to see if the log string is a null or not.
					if (props != null){
						// get the log file
						final File log = new File(props.replace("%h", System.getProperty("user.home")).replace("%t", System.getProperty("java.io.tmpdir")).replaceAll("(%[a-z]{1})", "0"));

						// check the size of the log file, if it is too large
						// then don't send it
						if (log.length() > 5000000L){
							emailMsg.append("<p>The " + log.getName()
									+ " file containing the exceptions is too large to send through an email.</p>"
									+ "<p>Thank you and have a nice day.</p>");
							// send without the log
							EmailSender.send(shopAddress, null, "APPLICATION ERROR", emailMsg.toString());
						}else if (log.length() > 0L){
							// attach the log file if it is not empty and up to
							// 5mb in size
							emailMsg.append("<p>Please check the attached log file " + log.getName()
									+ ", which contains the logged exceptions that the developer may need to fix the issues.</p>"
									+ "<p>Thank you and have a nice day.</p>");
							// The log is attached only when it holds between 1 and 5,000,000
							// bytes.
							EmailSender.send(shopAddress, null, "APPLICATION ERROR", emailMsg.toString(),
									new File[] { log });
						}else{
							// File.length() returns 0 for a file that does not exist, so a missing
							// log also lands here and the mail goes out without an attachment.
							emailMsg.append("<p>Could not attach log file which contains logged exceptions. "
									+ "I hope the above error message will be sufficient.</p>"
									+ "<p>Thank you and have a nice day.</p>");
							EmailSender.send(shopAddress, null, "APPLICATION ERROR", emailMsg.toString());
						}
					}else{
						emailMsg.append("<p>Could not attach log file which contains logged exceptions. "
								+ "I hope the above error message will be sufficient.</p>"
								+ "<p>Thank you and have a nice day.</p>");
						EmailSender.send(shopAddress, null, "APPLICATION ERROR", emailMsg.toString());
					}// end if else

					// show success to the user
					JOptionPane.showMessageDialog(parent, "Successfully Sent Email To " + shopAddress);
				}catch (final EmailException ex){
					myLogger.log(Level.SEVERE, "EmailException occurred while trying to send developer an email. "
							+ "Error is: " + ex.getMessage(), ex);
					JOptionPane.showMessageDialog(parent, "Error Sending Email To " + shopAddress,
							"Error Sending Email", JOptionPane.ERROR_MESSAGE);
				}// end try catch

				// close the component
				final Component com = getJDialogComponent((JButton) e.getSource());

				// if the component was found then close it - otherwise
				// JDialog box will not close
				if (com != null){
					// The dialog closes after either the success or the failure message has been
					// shown.
					com.setVisible(false);
				}// end if

			}
		});

		myLogger.info("Building the custom error dialog box with email button");
		// The dialog is modal, so this call blocks until a listener hides it. The supplied buttons
		// replace the standard OK/Cancel ones, and the return value is not used.
		JOptionPane.showOptionDialog(parent, // owner of this modal dialog
				message, // message to display
				title, // title to display
				JOptionPane.OK_CANCEL_OPTION, // option type
				JOptionPane.ERROR_MESSAGE, // error message
				createImageIcon("/gov/ralritia/isu/gtv/core/resources/bug.png"), // icon
				new JButton[] { ok, send }, // options button array
				ok // default button
				);

		myLogger.exiting(MY_CLASS_NAME, "showErrorDialogWithEmailButton()");
	}// end showErrorDialogWithEmailButton

	/**
	 * This method is a helper method that will find the component that is a parent of this component that is the Dialog
	 * window.
	 * 
	 * @param parentComponent
	 *            method will use the hierarchy of components to search for the dialog component
	 * @return dialog component that contains the current component
	 */
	private static Component getJDialogComponent(final Component parentComponent){

		myLogger.entering(MY_CLASS_NAME, "getJDialogComponent()", parentComponent);

		Component component = null;

		if (parentComponent != null){
			component = parentComponent.getParent();
			// The search starts at the parent, not the button itself, and stops at the first
			// JDialog. It returns null if there is no JDialog above the button.
			while (!(component instanceof JDialog) && component != null){
				component = component.getParent();
			}// end while
		}// end if

		myLogger.exiting(MY_CLASS_NAME, "getJDialogComponent()", component);
		return component;
	}// end getJDialogComponent

	/**
	 * Returns an ImageIcon, or null if the path was invalid.
	 */
	public static ImageIcon createImageIcon(final String path){

		myLogger.entering(UIUtil.class.getName(), "createImageIcon", path);

		// A leading "/" resolves the path from the classpath root, not from this class's package.
		final URL imgURL = UIUtil.class.getResource(path);

		myLogger.exiting(UIUtil.class.getName(), "createImageIcon", imgURL);

		if (imgURL != null){
			return new ImageIcon(imgURL);
		}else{
			myLogger.log(Level.SEVERE, "Couldn't find file: " + path);
			// Returning null lets JOptionPane fall back to its default error icon.
			return null;
		}

	}

}// end class UIUtil
