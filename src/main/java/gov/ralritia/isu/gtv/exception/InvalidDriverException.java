package gov.ralritia.isu.gtv.exception;

/** An exception which signals an invalid driver.
 */
public final class InvalidDriverException extends Exception {
	private static final long serialVersionUID = 1L;

	private Throwable t;	//Contains the original exception that got boxed up in the transition

/**Creation of a new exception state
 *@param msg contains a custom message describing the issue encountered
 */	
	public InvalidDriverException(String msg) {
		super(msg);
	}
		
/**Creation of a new exception state
 *@param msg contains a custom message describing the issue encountered
 *@param t is the original exception
 */	
	public InvalidDriverException(String msg, Throwable t) {
			this(msg);
			this.t=t;
	}

/**Standard function to pass the encapsulated exception
 */		
	public Throwable getException() {
		return t;
	}
}
