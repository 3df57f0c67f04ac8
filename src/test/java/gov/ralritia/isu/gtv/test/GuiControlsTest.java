/*
 * Runs TestGuiApplication in this JVM and works its Swing controls as a user would, finding
 * components by type or by button text. The tests are ordered because the first must catch the
 * busy box shown while the application's run is still going. Modal dialogs are opened with
 * invokeLater, which leaves the test thread free to find them with waitFor and answer them.
 * Results are checked through EmailPanel.getAddresses or through the mail the GreenMail server
 * received.
 */
package gov.ralritia.isu.gtv.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.ralritia.isu.gtv.BaseTestApplication;
import gov.ralritia.isu.gtv.core.UserInterface;
import gov.ralritia.isu.gtv.core.gui.BusyBox;
import gov.ralritia.isu.gtv.core.gui.EmailPanel;
import gov.ralritia.isu.gtv.util.UIUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXBusyLabel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * The e-mail panel, the busy box and the error dialog in TestGuiApplication's window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GuiControlsTest {

	private static final String CONFIGURED = "ops@gtv.example,admin@gtv.example";

	private static GreenMail smtp;
	private static UserInterface window;

	@BeforeAll
	static void start() throws Exception {
		// The configured address list becomes the panel's starting list, and mail goes to the
		// local server that prepareSampleRun returns.
		smtp = BaseTestApplication.prepareSampleRun("email.host=127.0.0.1\nemail.to=" + CONFIGURED + "\n");
		new TestGuiApplication(new String[0]);
		window = waitFor(() -> (UserInterface) find(Frame.getFrames(), f -> f instanceof UserInterface && f.isShowing()));
	}

	@AfterAll
	static void stop() {
		smtp.stop();
	}

	@Test
	@Order(1)
	void busyBoxShowsItsMessageWhileRunWorksAndFollowsTheWindow() throws Exception {
		BusyBox programBox = waitFor(() -> (BusyBox) find(Window.getWindows(), w -> w instanceof BusyBox && w.isShowing()));
		JXBusyLabel label = (JXBusyLabel) find(programBox.getContentPane(), c -> c instanceof JXBusyLabel);
		assertTrue(programBox.isUndecorated() && label.isBusy());
		assertEquals("Running the TestApplication logic...", label.getText());
		// The program's box is disposed when the run finishes, and from then on it is no longer
		// displayable.
		waitFor(() -> programBox.isDisplayable() ? null : true);

		BusyBox box = new BusyBox("Following", window);
		SwingUtilities.invokeAndWait(() -> window.setLocation(300, 200));
		// A new box centres on its owner and follows it, so after the window moves the centres
		// must match again. For example, a centre of (450, 275) encodes as 4500275.
		waitFor(() -> center(box.getBounds()) == center(window.getBounds()) ? true : null);
		box.dispose();
	}

	@Test
	@Order(2)
	void emailPanelListsAddsRefusesRemovesAndResetsAddresses() throws Exception {
		assertNotNull(find(window.getContentPane(), c -> c instanceof EmailPanel));
		// The address editor is whichever window contains a JList.
		Window addressFrame = (Window) find(Window.getWindows(), w -> null != find((Container) w, c -> c instanceof JList));
		JTextField text = (JTextField) find(addressFrame, c -> c instanceof JTextField);
		JButton add = button(addressFrame, "Add Email Address");
		@SuppressWarnings("unchecked")
		JList<String> list = (JList<String>) find(addressFrame, c -> c instanceof JList);
		assertEquals(CONFIGURED, EmailPanel.getAddresses());

		SwingUtilities.invokeAndWait(() -> {
			text.setText("new@gtv.example");
			add.doClick();
		});
		assertEquals(CONFIGURED + ",new@gtv.example", EmailPanel.getAddresses());

		// invokeLater is used here, not invokeAndWait, because the refusal opens a modal dialog
		// that would block the call until it is answered.
		SwingUtilities.invokeLater(() -> {
			text.setText("not-an-address");
			add.doClick();
		});
		JOptionPane pane = waitFor(() -> showingPane(null));
		assertTrue(pane.getMessage().toString().contains("not-an-address"), pane.getMessage().toString());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		assertEquals(CONFIGURED + ",new@gtv.example", EmailPanel.getAddresses());

		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedIndex(0);
			// A right-button press with popupTrigger set, on the selected first entry, removes
			// that entry. That leaves the second configured address and the added one.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
					5, 5, 1, true, MouseEvent.BUTTON3));
		});
		assertEquals("admin@gtv.example,new@gtv.example", EmailPanel.getAddresses());

		SwingUtilities.invokeAndWait(() -> button(addressFrame, "Reset List").doClick());
		assertEquals(CONFIGURED, EmailPanel.getAddresses());
	}

	@Test
	@Order(3)
	void errorDialogClosesOnOkAndMailsTheDevelopersOnSend() throws Exception {
		SwingUtilities.invokeLater(() -> UIUtil.showErrorDialogWithEmailButton(window, "Something broke\nbadly", "Failure"));
		Window dialog = SwingUtilities.getWindowAncestor(waitFor(() -> showingPane(null)));
		assertEquals("Failure", ((JDialog) dialog).getTitle());
		// OK only closes the dialog, and no mail may be sent.
		SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());
		waitFor(() -> dialog.isShowing() ? null : true);
		assertEquals(0, smtp.getReceivedMessages().length);

		SwingUtilities.invokeLater(() -> UIUtil.showErrorDialogWithEmailButton(window, "Something broke\nbadly", "Failure"));
		Window again = SwingUtilities.getWindowAncestor(waitFor(() -> showingPane(null)));
		// The send opens its own confirmation while the error dialog is still showing, so
		// showingPane excludes the error dialog to find the new one.
		SwingUtilities.invokeLater(() -> button(again, "Send Email To Developer").doClick());
		JOptionPane report = waitFor(() -> showingPane(again));
		assertTrue(report.getMessage().toString().startsWith("Successfully Sent Email To "), report.getMessage().toString());
		SwingUtilities.invokeAndWait(() -> report.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> again.isShowing() ? null : true);

		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("APPLICATION ERROR", mail.getSubject());
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		// The newline in the message becomes a br tag in the body, and the application's log file
		// is attached.
		assertTrue(parts.getBodyPart(0).getContent().toString().contains("Something broke<br/>badly"));
		assertEquals("TestApplication 0.0.log", parts.getBodyPart(1).getFileName());
		assertTrue(GreenMailUtil.getBody(parts.getBodyPart(1)).length() > 0);
		assertFalse(again.isShowing());
	}

	/**
	 * Returns the option pane of the first showing dialog other than except, or null so that
	 * waitFor keeps polling.
	 */
	private static JOptionPane showingPane(Window except) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && w != except && null != find(w, c -> c instanceof JOptionPane)) {
				return (JOptionPane) find(w, c -> c instanceof JOptionPane);
			}
		}
		return null;
	}

	private static int center(Rectangle bounds) {
		// Packs both centre coordinates into one int so two bounds can be compared at once. The x
		// value times 10000 plus y stays distinct while y is under 10000.
		return (int) bounds.getCenterX() * 10000 + (int) bounds.getCenterY();
	}

	private static JButton button(Container container, String text) {
		return (JButton) find(container, c -> c instanceof JButton && text.equals(((JButton) c).getText()));
	}

	private static Component find(Component[] components, Predicate<Component> test) {
		for (Component component : components) {
			if (test.test(component)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Searches the container's children depth first, returning a matching child before searching
	 * that child's own children.
	 */
	private static Component find(Container container, Predicate<Component> test) {
		for (Component component : container.getComponents()) {
			Component found = test.test(component) ? component
					: component instanceof Container ? find((Container) component, test) : null;
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Polls every 20 ms for up to 300 tries, about six seconds. Null means not yet, so boolean
	 * conditions are written to return null for false.
	 */
	private static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T value = supplier.get();
			if (null != value) {
				return value;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("gave up waiting");
	}
}
