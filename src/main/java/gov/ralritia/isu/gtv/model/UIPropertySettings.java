/*
 * Holds a window's left, top, width and height as final fields, set once by the constructor.
 */
package gov.ralritia.isu.gtv.model;

import java.io.Serializable;

/**
 * The place and size of an application window.
 */
public class UIPropertySettings implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * None of the fields has a setter, so the values never change after construction.
	 */
	private final int left;
	private final int top;
	private final int width;
	private final int height;

	public UIPropertySettings(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
