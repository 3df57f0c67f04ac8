/*
 * Parses one log line into a timestamp, a status word and a URL-decoded message text. The
 * constructor slices the line by its first and last '|' and its first and last double quote. The
 * getters trim the status and message and return an empty string for null.
 */
package gov.ralritia.isu.gtv.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Model for log messages.
 * 
 * Expected format: 
 *    - ...|<timestamp>|...#log]: <status>"<URL encoded message text>"
 */
public class StatusMessage {

    private Timestamp timestamp;
    private String status;
	private String message;

    public StatusMessage() {
    }

    /**
     * Instantiate using the log message text.
     * 
     * @param text log message text
     */
    public StatusMessage( String text ) {
    	this();
    	String ts = text.substring(text.indexOf('|') + 1, text.lastIndexOf('|'));
    	try {
			// The text between the first and last '|' must match this pattern, for example
			// "2020-01-02 03:04:05:678"; text that fails to parse leaves the timestamp null.
			timestamp = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").parse(ts).getTime());
		} catch (ParseException e) {
			timestamp = null;
		}

    	// The offset 6 lands on the space after the colon, which trim removes; the status runs up
    	// to the first quote.
    	status = text.substring(text.indexOf("#log]: ") + 6, text.indexOf("\"")).trim();

    	String msg = text.substring(text.indexOf("\"") +1, text.lastIndexOf("\""));
		try {
			// Decoding turns "%20" or "+" into a space.
			message = URLDecoder.decode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			message = msg;
		}
	}

	@Override
	public String toString() {
		// A null field is left out of the text.
		return "StatusMessage [" 
				+ (timestamp != null ? "timestamp=" + timestamp + ", " : "")
				+ (status != null ? "status=" + status + ", " : "")
				+ (message != null ? "message=" + message : "")
				+ "]";
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public String getStatus() {
		return null != this.status ? this.status.trim() : "";
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return null != this.message ? this.message.trim() : "";
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
}
