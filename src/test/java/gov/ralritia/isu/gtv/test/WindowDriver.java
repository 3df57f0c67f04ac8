package gov.ralritia.isu.gtv.test;

import gov.ralritia.isu.gtv.core.UserInterface;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Starts TestGuiApplication as its users do, prints the window's title and bounds once run() has ended, optionally
 * moves and resizes the window, then closes it like a user; the window's close ends the process.
 */
public class WindowDriver {

	public static void main(String[] args) throws Exception {
		TestGuiApplication.main(new String[0]);
		UserInterface window = null;
		// Polls every 50 ms for at most 200 rounds (10 s) until a UserInterface frame is showing;
		// if several exist, the last one listed is used.
		for (int i = 0; i < 200 && (null == window || !window.isShowing()); i++) {
			Thread.sleep(50);
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof UserInterface) {
					window = (UserInterface) frame;
				}
			}
		}
		boolean seen = false;
		for (int i = 0; i < 400; i++) {
			boolean running = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "TestGuiApplication".equals(t.getName()));
			// Waits up to 100 polls (5 s) for the "TestGuiApplication" thread to appear, then
			// until it ends, with 400 polls (20 s) as the overall limit.
			if (seen && !running || !seen && i > 100) {
				break;
			}
			seen |= running;
			Thread.sleep(50);
		}
		Rectangle bounds = window.getBounds();
		System.out.println("WINDOW " + window.getTitle() + "|" + bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
		UserInterface shown = window;
		if (args.length == 4) {
			SwingUtilities.invokeAndWait(() -> shown.setBounds(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
					Integer.parseInt(args[2]), Integer.parseInt(args[3])));
		}
		SwingUtilities.invokeLater(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
		// Closing the window should end the process; exit status 2 means it was still alive after
		// 60 s.
		Thread.sleep(60000);
		System.exit(2);
	}
}
