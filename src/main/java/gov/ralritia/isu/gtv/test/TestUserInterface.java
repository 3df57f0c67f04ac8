/*
 * Fills the test interface with one lowered, bevel-bordered panel holding a greeting label of
 * fixed preferred size, after the base class is built from the application.
 */
package gov.ralritia.isu.gtv.test;

import gov.ralritia.isu.gtv.core.UserInterface;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class TestUserInterface extends UserInterface {

	/**
	 * serialVersionUID for class.
	 */
	private static final long serialVersionUID = 1L;

	public TestUserInterface(TestApplication application) {
		super(application);

		JPanel panel = new JPanel();
		JLabel label = new JLabel("Hello World!");
		// The 200-pixel width matches the default interface width.
		label.setPreferredSize(new Dimension(200,25));
		panel.add(label);

		panel.setBorder(new BevelBorder(BevelBorder.LOWERED));

		add(panel);
	}

	@Override
	protected Dimension getDefaultSize() {
		// 50 pixels high leaves room for the 25-pixel label plus the panel border.
		return new Dimension(200, 50);
	}

}
