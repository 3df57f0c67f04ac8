package gov.ralritia.isu.gtv.test;

import gov.ralritia.isu.gtv.core.UserInterface;
import gov.ralritia.isu.gtv.core.gui.BusyBox;
import gov.ralritia.isu.gtv.core.gui.EmailPanel;
import gov.ralritia.isu.gtv.exception.PrepareException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The framework's sample of a windowed application: TestApplication behind a TestUserInterface with an e-mail
 * panel. Once the window is up, run() works on a thread of its own while a busy box shows; closing the window ends
 * the application.
 */
public class TestGuiApplication extends TestApplication {

	/**
	 * serialVersionUID for class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default TestGuiApplication constructor. Takes the array of passed input parameters.
	 * 
	 * @param args Application input parameters
	 * @throws PrepareException
	 */
	public TestGuiApplication(String[] args) throws PrepareException {
		super(args);
	}

	public static void main(String[] args) {
		try {
			System.out.println("TestGuiApplication is initializing...");
			new TestGuiApplication(args);
		} catch (Exception e) {
			System.err.println("Exception caught in main! Message is: " + e.getMessage());
			System.exit(1);
		}
	}

	@Override
	protected UserInterface getUserInterface() {
		final TestUserInterface window = new TestUserInterface(this) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Dimension getDefaultSize() {
				// room for the label, the e-mail panel and a title bar
				return new Dimension(250, 120);
			}
		};
		window.add(new EmailPanel(window, true), BorderLayout.SOUTH);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						BusyBox busyBox = new BusyBox("Running the TestApplication logic...", window);
						try {
							TestGuiApplication.this.run();
						} finally {
							busyBox.dispose();
						}
					}
				}, "TestGuiApplication").start();
			}
		});
		return window;
	}
}
