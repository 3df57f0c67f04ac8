/*
 * Builds a compact Swing panel with a Send Email checkbox and a Show/Hide button, plus a separate
 * undecorated frame holding an editable list of recipient addresses. The list starts from the
 * comma-separated "email.to" property. Addresses are added from a text field by button or Enter,
 * dropped by right-click, and reset back to the property value. Each edit rebuilds a comma-joined
 * string and sets it as new list data. The list is static, so getAddresses reads the most recently
 * constructed panel's list. The popup follows its parent frame's moves and minimize state through
 * listeners registered in the constructor.
 */
package gov.ralritia.isu.gtv.core.gui;

import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class EmailPanel extends JPanel implements ActionListener, WindowListener, KeyListener, MouseListener, ComponentListener {
	private static final long serialVersionUID = 1L;
	
	/** The logger. */
	private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.core.gui.EmailPanel";
	/**
	 * Uses the full class name both as logger name and as the source class in entering/exiting
	 * calls.
	 */
	private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
	
	/**
	 * Shared by the Show, Add and Reset buttons; the checkbox gets its own 11-point font.
	 */
	private Font font = new Font("Arial", Font.BOLD, 10);
	private JCheckBox sendEmailCheckBox;
	private JButton showEmailButton;
	private JButton addEmail;
	private JButton resetEmailList;
	/**
	 * Static so that the static getAddresses can read it; each new EmailPanel replaces the list
	 * seen by every caller.
	 */
	private static JList<String> listArea;
	private JTextField textBox;
	private JScrollPane scrollPane;
	private JFrame parentFrame;

	private JFrame emailFrame;

	public EmailPanel(JFrame parentFrame, boolean selected) {
		myLogger.entering(MY_CLASS_NAME, "EmailPanel");
		myLogger.finer("Creating Email Panel.");
		
		this.parentFrame = parentFrame;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		sendEmailCheckBox = new JCheckBox("Send Email");
		add(sendEmailCheckBox);
		sendEmailCheckBox.setSelected(selected);
		sendEmailCheckBox.setFont(new Font("Arial", Font.BOLD, 11));
		sendEmailCheckBox.setToolTipText("Check this to send an email to project managers, etc. Results, if available, will be attached.");
		sendEmailCheckBox.addActionListener(this);
		
		showEmailButton = new JButton("Show");
		showEmailButton.setToolTipText("Click this to show the Email Panel.");
		showEmailButton.setFont(font);
		add(showEmailButton);
		showEmailButton.addActionListener(this);
		// The Show button starts enabled only if the checkbox starts checked; actionPerformed
		// keeps the two in step afterwards.
		showEmailButton.setEnabled(sendEmailCheckBox.isSelected());

		// Built hidden; it only appears when Show is pressed, and componentMoved positions it
		// beside the parent.
		emailFrame = new JFrame();
		emailFrame.setSize(250, 290);
		emailFrame.setUndecorated(true);
		emailFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		String[] emailAddresses = getEmailAddresses();
		listArea = new JList<String>(emailAddresses);
		listArea.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		listArea.setLayoutOrientation(JList.VERTICAL);
		listArea.setVisibleRowCount(-1);
		listArea.setToolTipText("Select, then Right click to remove address.");
		scrollPane = new JScrollPane(listArea);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		textBox = new JTextField(35);
		textBox.setToolTipText("Type a new email address here.");
		// Capping the maximum at the preferred size stops BoxLayout from stretching the text field
		// to fill spare height.
		textBox.setMaximumSize(textBox.getPreferredSize());
		
		addEmail = new JButton("Add Email Address");
		addEmail.setToolTipText("Click this to add and email address to the list.");
		addEmail.setFont(font);
		
		resetEmailList = new JButton("Reset List");
		resetEmailList.setFont(font);
		resetEmailList.setToolTipText("Click this to reset email address list.");
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(resetEmailList);
		buttonPane.add(Box.createRigidArea(new Dimension(35, 0)));
		buttonPane.add(addEmail);
		
		// BoxLayout stacks children top to bottom in the order added, so the position names passed
		// here have no effect on placement.
		panel.add(BorderLayout.NORTH, scrollPane);
		panel.add(BorderLayout.SOUTH, textBox);
		panel.add(buttonPane, BorderLayout.PAGE_END);

		emailFrame.getContentPane().add(panel);
		emailFrame.getContentPane().validate();
		
		// Puts the caret in the text box whenever the popup gains focus, so the user can type an
		// address at once.
		emailFrame.addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent e) {
				textBox.requestFocusInWindow();
			}
		});
		
		addEmail.addActionListener(this);
		resetEmailList.addActionListener(this);
		textBox.addKeyListener(this);
		listArea.addMouseListener(this);

		// These listeners let the popup mirror the parent's minimize/restore and follow it when it
		// moves.
		this.parentFrame.addWindowListener(this);
		this.parentFrame.addComponentListener(this);
	}

	/**
	 * Called to initialize the Email Addresses located in the properties file
	 * @return String[] of addresses
	 */
	private String[] getEmailAddresses() {
		// The property holds addresses separated by commas; each piece becomes one list row, with
		// no trimming of spaces.
		String emailAddresses = PropertiesMgr.getProperties().getProperty("email.to");
		
		return emailAddresses.split(",");		
	}

	/**
	 * Adds email address to the list
	 */
	private void addToEmailList() {
		String tempString = "";
		String newaddress = textBox.getText();
		if (!ApplicationUtil.isNullOrEmpty(newaddress)) {
			ListModel<String> model = listArea.getModel();
			int size = model.getSize();
			
			for (int i = 0; i < size; i++) {
				tempString += model.getElementAt(i)+",";
			}
			String emailAddressStr = tempString;
			if (!("," + emailAddressStr).contains("," + newaddress + ",")) {
				emailAddressStr = emailAddressStr.concat(newaddress);
			}
			// The whole list, not just the new entry, is revalidated. If any entry fails, the list
			// is left unchanged and an error dialog lists the failures.
			if (containsValidEmailAddresses(emailAddressStr)) {
				// String.split drops trailing empty strings, so the trailing comma left by a
				// duplicate adds no blank row.
				String[] emailArray = emailAddressStr.split(",");
				listArea.setListData(emailArray);
			}
		}
		textBox.setText(""); // Clear the value from the text box and set the focus back in the text box
		textBox.requestFocusInWindow();
	}

	/**
	 * Provides the getter for the static JList member variable
	 * @return the comma separated string containing the addresses
	 */
	public static String getAddresses() {	
		// Joins rows with commas and no trailing comma; returns an empty string if no panel has
		// been built yet.
		String tempString = "";	
		if (null != listArea) {
			ListModel<String> model = listArea.getModel();
			int size = model.getSize();
			for (int i = 0; i < size; i++) {
				tempString += model.getElementAt(i);
				if (i < size - 1) {
					tempString += ",";
				}
			}
		}
		return tempString;
	}

	/**
	 * To verify all email addresses are valid
	 * @param emailAddressStr - string of address(es)
	 * 
	 * @return true if valid false otherwise
	 */
	private boolean containsValidEmailAddresses(String emailAddressStr) {
		final String methodName = "containsValidEmailAddresses";
		myLogger.entering(MY_CLASS_NAME, methodName);

		boolean valid = true;
		// Splitting yields zero elements only when the string is made up of commas alone; that
		// case reaches the empty-box message below.
		String[] emailAddresses = emailAddressStr.split(",");
		List<String> incorrectAddresses = new ArrayList<String>();
		if (emailAddresses.length > 0) {
			int size = emailAddresses.length;
			for (int i = 0; i < size; i++) {
				if (!emailAddresses[i].matches("^[\\w][\\w\\.#]*[\\w]@[\\w][\\w\\.]*[\\w]\\.[a-zA-Z][a-zA-Z\\.]{2,6}[a-zA-Z]$")  && !emailAddresses[i].matches("(\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,6})") ) {
					if (valid) {
						valid = false;
					}
					// The loop does not stop at the first failure, so the dialog can name every
					// bad address.
					incorrectAddresses.add(emailAddresses[i]);
				} else {
					myLogger.finer("Valid email addess.");
				}
			}
		} else {
			valid = false;
		}
		if (!valid) {
			if (emailAddresses.length == 0) {
				JOptionPane.showMessageDialog(parentFrame, "Email Address Box is Empty. Either add email address(es) to the email address box or uncheck Send Email", "No Email Addresses", JOptionPane.ERROR_MESSAGE);
			} else {
				StringBuffer sb = new StringBuffer("Validation of the email addresses failed. The list of addresses that failed follows: ");
				sb.append(ApplicationConstants.NEW_LINE).append(ApplicationConstants.NEW_LINE);
				Iterator<String> it = incorrectAddresses.iterator();
				while (it.hasNext()) {
					sb.append(it.next()).append(ApplicationConstants.NEW_LINE);
				}
				sb.append(ApplicationConstants.NEW_LINE).append("These email addresses need to be fixed.");
				JOptionPane.showMessageDialog(parentFrame, sb.toString(), "No Email Addresses", JOptionPane.ERROR_MESSAGE);
			}
		}
		myLogger.exiting(MY_CLASS_NAME, methodName, valid);
		return valid;
	}

	/**
	 * Verifies if the JList contains valid email address(es)
	 * 
	 * @return true if valid false if not
	 */
	public boolean validEmailAddresses() {
		// Only checks that the list has rows; address format is checked when entries are added.
		boolean valid = true;
		ListModel<String> model = listArea.getModel();
		if (model.getSize() <= 0) {
			JOptionPane.showMessageDialog(parentFrame, "Email Address Panel is Empty. Either add email address(es) to the email address panel or uncheck Send Email", "No Email Addresses", JOptionPane.ERROR_MESSAGE);
			valid = false;
		}
		
		return valid;
	}
	/**
	 * Provide the way to access the Email Checkbox outside this component
	 * 
	 * @return the Send Email checkbox
	 */
	public JCheckBox getEmailCheckBox() {
		return sendEmailCheckBox;
	}
	
	/**
	 * Toggles the list, text field and Add button together; the checkbox and Show/Reset buttons
	 * keep their state.
	 */
	public void enableEmailPanel(boolean flag) {
		listArea.setEnabled(flag);
		textBox.setEnabled(flag);
		addEmail.setEnabled(flag);
	}

	/**
	 * Handles action events
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == sendEmailCheckBox) {
			showEmailButton.setEnabled(sendEmailCheckBox.isSelected());
			
		} else if (e.getSource() == showEmailButton) {
			// The button's label holds the toggle state, so changing the "Show"/"Hide" texts here
			// would break the toggle.
			if (showEmailButton.getText().equals("Show")) {
				myLogger.finer("Email Panel is visible");
				emailFrame.setVisible(true);
				showEmailButton.setText("Hide");
				showEmailButton.setToolTipText("Click this to hide the Email Panel.");
				// Send Email cannot be unchecked while the popup is open; hiding re-enables it.
				sendEmailCheckBox.setEnabled(false);
				
			} else if (showEmailButton.getText().equals("Hide")) {
				myLogger.finer("Email Panel is not visible");
				emailFrame.setVisible(false);
				showEmailButton.setText("Show");
				showEmailButton.setToolTipText("Click this to show the Email Panel.");
				sendEmailCheckBox.setEnabled(true);
			}
		} else if (e.getSource() == addEmail) {
			myLogger.finer("Adding email address to address book text area");
			addToEmailList();
			
		} else if (e.getSource() == resetEmailList) {
			myLogger.finer("Resetting the email addresses in JList.");
			// Reloads from the property, discarding every add and remove made since.
			String[] emailAddresses = getEmailAddresses();
			listArea.setListData(emailAddresses);
		}
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
		// Minimizing or restoring the parent does the same to the popup, so it does not linger on
		// screen alone.
		emailFrame.setState(JFrame.ICONIFIED);
	}

	public void windowDeiconified(WindowEvent e) {
		emailFrame.setState(JFrame.NORMAL);
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// Enter in the text field adds the typed address, the same as the Add button.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			addToEmailList();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Right button only: removes the selected address by rebuilding the list from every other
		// row.
		if (e.getButton() == MouseEvent.BUTTON3) {
			String value = listArea.getSelectedValue();
			if (null != value) {
				ListModel<String> model = listArea.getModel();
				String tempString = "";
				int size = model.getSize();
				for (int i = 0; i < size; i++) {
					String testString = model.getElementAt(i);
					// Every row equal to the selected value is dropped, so any duplicates of it go
					// too. Example: [a, b, c] with b selected gives "a,c," and then rows [a, c].
					if (!testString.equals(value)) {
						tempString += model.getElementAt(i);
						if (i < size) {
							tempString += ",";
						}
					}
				}
				// Set explicitly because "".split(",") returns one empty string, which would show
				// a blank row.
				if ("".equals(tempString)) {
					listArea.setListData(new String[0]);
				} else {
					String[] emailArray = tempString.split(",");
					listArea.setListData(emailArray);
				}
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
		// The source is the parent frame, since this listener is only registered there.
		int x = ((JFrame) e.getSource()).getLocation().x;
		int y = ((JFrame) e.getSource()).getLocation().y;
		// Docks the popup 5 pixels past the parent's right edge, top-aligned. A parent at (100,
		// 50) that is 400 wide puts it at (505, 50).
		emailFrame.setLocation(x + (parentFrame.getWidth() + 5), y);
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

}
