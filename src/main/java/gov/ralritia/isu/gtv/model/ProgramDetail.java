/*
 * Builds an HTML email body from separate parts. Each setter wraps its text in paragraph, bold or
 * list markup, and each getter returns the stored markup trimmed, or an empty string when it was
 * never set. getEmailContents joins all eight parts in a fixed order. setEmailTable renders a
 * header row and striped data rows from arrays. The error footer falls back to a default request
 * only when error messages are present and no footer was given.
 */
package gov.ralritia.isu.gtv.model;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Model for the HTML email contents.
 */
public class ProgramDetail implements Serializable {

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Class name passed to the logger and to its entering/exiting calls in setEmailTable.
     */
    private static final String MY_CLASS_NAME = "gov.ralritia.isu.gtv.model.ProgramDetail";
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);

    private String emailHeaderMessage;
    private String emailTableIntroMessage;
    private String emailTable;
    private String emailTableFooterMessage;
    private String emailFooterMessage;
    private String emailErrorHeaderMessage;
    private String emailErrorMessage;
    private String emailErrorFooterMessage;

    public ProgramDetail() {
    }

    public String getEmailHeaderMessage() {
        return null != this.emailHeaderMessage ? this.emailHeaderMessage.trim() : "";
    }

    public void setEmailHeaderMessage(String emailHeaderMessage) {
        // Text is wrapped as given, without escaping; a null argument is concatenated as the word
        // "null" inside the paragraph.
        this.emailHeaderMessage = "<p>" + emailHeaderMessage + "</p>";
    }

    public String getEmailTableIntroMessage() {
        return null != this.emailTableIntroMessage ? this.emailTableIntroMessage.trim() : "";
    }

    public void setEmailTableIntroMessage(String emailTableIntroMessage) {
        this.emailTableIntroMessage = "<b>" + emailTableIntroMessage + "</b>";
    }

    public String getEmailTable() {
        return null != this.emailTable ? this.emailTable.trim() : "";
    }

    /**
     * This method will create the formatted email tables with column headers set to parameter tableHeaders, table data set to parameter data and border set to parameter border.
     * 
     * @param tableHeaders column headers
     * @param data table rows and columns
     * @param border border around the table.
     */
    public void setEmailTable(String[] tableHeaders, Object[][] data, int border) {
		// java.util.logging records entering and exiting at FINER level and the next message at
		// FINEST, so they show only when the logger allows those levels.
		myLogger.entering(MY_CLASS_NAME, "setEmailTable", new Object[]{tableHeaders, data, border});
		myLogger.finest("This method will create the formatted email tables with column headers set to parameter tableHeaders, table data set to parameter data and border set to parameter border.");

		StringBuffer sb = new StringBuffer();

		// Table border
		sb.append("<br><table ").append(" border='").append(border).append("' cellpadding=\"6\">");

		// Table Header row
		if (tableHeaders != null) {
		    // The header row is written only for a non-null array; each cell is left-aligned with
		    // white text on a blue background.
		    sb.append("<tr>");
	
		    int j = tableHeaders.length;
		    for (int i = 0; i < j; i++) {
		    	sb.append("<th align=\"left\" style=\"background-color: #336699; color: white;\">").append(tableHeaders[i]).append("</th>");
		    }
	
		    sb.append("</tr>");
		}

		// Table data rows
	
		if (data != null) {
			int j = data.length;
			for (int i = 0; i < j; i++) {
				// Alternate the row color
				if (i % 2 == 0) {
				    sb.append("<tr style=\"background-color: #cccccc;\">");
				}
				else {
				    sb.append("<tr>");
				}
			
				// Table data columns
				int l = data[i].length;
				for (int k = 0; k < l; k++) {
				    sb.append("<td>").append(data[i][k]).append("</td>");
				}
			
				sb.append("</tr>");
			}
		}

		// Set final html string
		sb.append("</table>");
		// The new markup replaces any earlier table rather than adding to it.
		this.emailTable = sb.toString();
		myLogger.exiting(MY_CLASS_NAME, "setEmailTable", emailTable);

    }

    public String getEmailTableFooterMessage() {
        return null != this.emailTableFooterMessage ? this.emailTableFooterMessage.trim() : "";
    }

    public void setEmailTableFooterMessage(String emailTableFooterMessage) {
        this.emailTableFooterMessage = "<p>" + emailTableFooterMessage + "</p>";
    }

    public String getEmailFooterMessage() {
        return null != this.emailFooterMessage ? this.emailFooterMessage.trim() : "";
    }

    public void setEmailFooterMessage(String emailFooterMessage) {
        this.emailFooterMessage = "<p>" + emailFooterMessage + "</p>";
    }

    public String getEmailErrorHeaderMessage() {
        return null != this.emailErrorHeaderMessage ? this.emailErrorHeaderMessage.trim() : "";
    }

    public void setEmailErrorHeaderMessage(String emailErrorHeaderMessage) {
        this.emailErrorHeaderMessage = "<p style=\"color: red; margin-top: 40px;\"><b>" + emailErrorHeaderMessage + "</b></p>";
    }

    public String getEmailErrorMessage() {
        return null != this.emailErrorMessage ? this.emailErrorMessage.trim() : "";
    }
    
    public void setEmailErrorMessage(String[] emailErrorMessages) {
        // A null or empty array stores an empty string, which also suppresses the default error
        // footer.
        if (null != emailErrorMessages && emailErrorMessages.length > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("<ul>");
			for (int i = 0, j = emailErrorMessages.length; i < j; i++) {
			    sb.append("<li style=\"color: red;\">").append(emailErrorMessages[i]).append("</li>");
			}
			sb.append("</ul>");
			this.emailErrorMessage = sb.toString();
        } else {
        	emailErrorMessage = "";
        }
    }

    public String getEmailErrorFooterMessage() {
        // An explicit footer wins; otherwise the default note appears only if error messages
        // exist. For example, setEmailErrorMessage(new String[]{"x"}) with no footer set yields
        // the default red paragraph.
        return null != this.emailErrorFooterMessage ? this.emailErrorFooterMessage.trim() : getEmailErrorMessage().isEmpty() ? "" : "<p style=\"color: red;\">Please inform a developer of these issues so they may be solved. Thank you and have a nice day.</p>";
    }

    public void setEmailErrorFooterMessage(String emailErrorFooterMessage) {
    	// A null argument leaves any earlier footer, or the default fallback, in place.
    	if (null == emailErrorFooterMessage) {
    		return;
    	}
        this.emailErrorFooterMessage = "<p style=\"color: red;\"><b>" + emailErrorFooterMessage + "</b></p>";
    }

    public String getEmailContents() {
		StringBuilder sb = new StringBuilder();

		// Parts that were never set contribute an empty string, so the result is valid even when
		// only some setters were called.
		sb.append(getEmailHeaderMessage())
			.append(getEmailTableIntroMessage())
			.append(getEmailTable())
			.append(getEmailTableFooterMessage())
			.append(getEmailFooterMessage())
			.append(getEmailErrorHeaderMessage())
			.append(getEmailErrorMessage())
			.append(getEmailErrorFooterMessage());

        return sb.toString();
    }
}
