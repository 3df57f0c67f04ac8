package gov.ralritia.isu.gtv.email;

import gov.ralritia.isu.gtv.exception.EmailException;
import gov.ralritia.isu.gtv.managers.LoggingMgr;
import gov.ralritia.isu.gtv.managers.PropertiesMgr;
import gov.ralritia.isu.gtv.model.CustomProperties;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** Provides a mechanism that will package up the method parameters and send them to the appropriate email server.
 * <p>Some of the parameters are not required and, especially for smaller projects like this, a body and
 * attachments may be all that need to be passed. Pay attention to the method that best handles the specific implementation
 * that is being used.
 * <p>Any empty field is filled from the email.* entries of the PropertiesMgr properties.
 */
public class EmailSender implements Serializable {
	private static final long serialVersionUID = 1L;
	private final static String MY_CLASS_NAME="gov.ralritia.isu.gtv.email.EmailSender";		//The fully qualified name of the class for logging purposes
	private static Logger myLogger=Logger.getLogger(MY_CLASS_NAME);	//The logger to use for this class.  Defaults to a class level logger.

/**  Simple send. Simply contruct and send the entire payload in the final format you want it to be in as the body.
 * Logs but scopes the send by passing nothing in to all of the other fields. This will, thus, go to whatever default
 * is configured in the properties.
 *@param body The complete e-mail message to be sent.
 *@throws EmailException if there is a problem sending the e-mail
 */
	public static void send(String body) throws EmailException {
		send("","","","","",body,null);
	}
	
/**  Simple send. Simply contruct and send the entire payload in the final format you want it to be in as the body. Any attachments
 * will be added to the e-mail. Logs but scopes the send by passing nothing in to all of the other fields. This will, thus, go
 * to whatever default is configured in the properties.
 *@param body The complete e-mail message to be sent.
 *@param files any files that should be added to the attachments
 *@throws EmailException if there is a problem sending the e-mail
 */	
	public static void send(String body, File[] files) throws EmailException {
		send("","","","","",body,files);
	}	


	/**  Simple send. Simply contruct and send the entire payload in the final format you want it to be in as the body. Any attachments
	 * will be added to the e-mail. Every other field falls back to the defaults configured in the properties.
	 *@param files any files that should be added to the attachments
	 *@param to The person who will receive the e-mail
	 *@param body The complete e-mail message to be sent.
	 *@throws EmailException if there is a problem sending the e-mail
	 */	
		public static void send(File[] files, String to, String body) throws EmailException {
			send(to,"","","","",body,files);
		}
	
	
/**  Simple send. Simply contruct and send the entire payload in the final format you want it to be in as the body.
 * This will, thus, go to whatever default is configured in the properties.
 *@param subject The subject of the e-mail being sent
 *@param body The complete e-mail message to be sent.
 *@throws EmailException if there is a problem sending the e-mail
 */	
		public static void send(String subject, String body) throws EmailException {
			send("","","","",subject,body,null);
		}


/**  Simple send. Simply contruct and send the entire payload in the final format you want it to be in as the body. Any attachments
         * will be added to the e-mail. This will, thus, go to whatever default is configured in the properties.
         *@param subject The subject of the e-mail being sent
         *@param body The complete e-mail message to be sent.
         *@param files any files to be attached to the e-mail.
         *@throws EmailException if there is a problem sending the e-mail
         */
		public static void send(String subject, String body, File[] files) throws EmailException {
			send("","","","",subject,body,files);
		}
		
		
	
/**  Passed string of information sent to be put in different pieces of the e-mail and then passed along to be constructed and sent
 * to the server.
 *@param to The person who will receive the e-mail
 *@param from The sender of the e-mail
 *@param subject The subject of the e-mail being sent
 *@param body The complete e-mail message to be sent.
 *@throws EmailException if there is a problem sending the e-mail
 */		
	public static void send(String to, String from, String subject, String body) throws EmailException {
		send(to,from,"","",subject,body,null);
	}
	
/**  Passed string of information sent to be put in different pieces of the e-mail and then passed along to be constructed and sent
         * to the server.
         *@param to The person who will receive the e-mail
         *@param from The sender of the e-mail
         *@param subject The subject of the e-mail being sent
         *@param body The complete e-mail message to be sent.
         *@param files any files that should be added to the attachments
         *@throws EmailException if there is a problem sending the e-mail
         */
		public static void send(String to, String from, String subject, String body, File[] files) throws EmailException {
			send(to,from,"","",subject,body,files);
		}
				
		
/**  Passed string of information sent to be put in different pieces of the e-mail and then passed along to be constructed and sent
 * to the server.
 *@param to The person who will receive the e-mail
 *@param from The sender of the e-mail
 *@param cc Any 2nd person who should get a copy of the e-mail
 *@param bcc Any 3rd person who should get a copy of the e-mail
 *@param subject The subject of the e-mail being sent
 *@param body The complete e-mail message to be sent.
 *@throws EmailException if there is a problem sending the e-mail
 */	
	public static void send(String to, String from, String cc, String bcc, String subject, String body) throws EmailException {
		send(to,from,cc,bcc,subject,body,null);
	}
	
	
	
/**  Create and send the e-mail, filling any empty field from the configuration properties.
 *@param inTo The person who will receive the e-mail
 *@param inFrom The sender of the e-mail
 *@param inCc Any 2nd person who should get a copy of the e-mail
 *@param inBcc Any 3rd person who should get a copy of the e-mail
 *@param inSubject The subject of the e-mail being sent
 *@param inBody The complete e-mail message to be sent.
 *@param inFiles a list of files to be added to the e-mail as attachments
 *@throws EmailException if there is a problem sending the e-mail
 */	
	public static void send(String inTo, String inFrom, String inCc, String inBcc, String inSubject, String inBody, File[] inFiles) throws EmailException {
		myLogger.entering(MY_CLASS_NAME, "send", new Object[] { inTo,  inFrom, inCc, inBcc,  inSubject, inBody, inFiles });
		if (inBody == null) {	//A null body is rejected
			EmailException e=new EmailException("Body can not be null but blank would be allowed");
			myLogger.log(Level.SEVERE,"Body of e-mail is null and that is not allowed. Throwing a new EmailException",e);
			myLogger.throwing(MY_CLASS_NAME, "send", e);
			throw e;
		} 	//The body cannot be null none-the-less a blank body will be allowed

//Get the properties and then set the 'state' values based on what was received. Replace anything empty with values from the properties. 
		
		CustomProperties properties;
		try {
			properties=PropertiesMgr.getProperties();	//Read in the properties that specify the destination
		} catch (Exception e) {
			myLogger.log(Level.SEVERE,"Unable to retrieve the external configuration properties for the application. Message is: " + e.getMessage() + ". Throwing a new EmailException", e);
			myLogger.throwing(MY_CLASS_NAME, "send", e);
			throw new EmailException("Unable to retrieve the external configuration properties for the application. Message is: " + e.getMessage() + ".", e);
		}
		String to = ApplicationUtil.isNullOrEmpty(inTo) ? (ApplicationUtil.isNullOrEmpty(properties.getProperty("email.to"))  ? "" : properties.getProperty("email.to")) : inTo;
		String from = ApplicationUtil.isNullOrEmpty(inFrom) ? (ApplicationUtil.isNullOrEmpty(properties.getProperty("email.from"))  ? "" : properties.getProperty("email.from")) : inFrom;
		String cc = ApplicationUtil.isNullOrEmpty(inCc) ? (ApplicationUtil.isNullOrEmpty(properties.getProperty("email.cc"))  ? "" : properties.getProperty("email.cc")) : inCc;
		String bcc = ApplicationUtil.isNullOrEmpty(inBcc) ? (ApplicationUtil.isNullOrEmpty(properties.getProperty("email.bcc"))  ? "" : properties.getProperty("email.bcc")) : inBcc;
		String subj = ApplicationUtil.isNullOrEmpty(inSubject) ? (ApplicationUtil.isNullOrEmpty(properties.getProperty("email.subject"))  ? "" : properties.getProperty("email.subject")) : inSubject;
			
		String host = ApplicationUtil.isNullOrEmpty(properties.getProperty("email.host"))  ? "" : properties.getProperty("email.host");
		String store = ApplicationUtil.isNullOrEmpty(properties.getProperty("email.store.protocol"))  ? "" : properties.getProperty("email.store.protocol");
		String transport = ApplicationUtil.isNullOrEmpty(properties.getProperty("email.transport.protocol"))  ? "" : properties.getProperty("email.transport.protocol");
			
//Assuming there is a body to be sent (and that is all that is required to be passed back), send the remainder of the mail	
	    try {		        
	        Properties props= new Properties();		//Create a properties object and set some of the values needed to communicate with the server
	        props.setProperty("mail.host", host);
	        props.setProperty("mail.store.protocol", store);
	        props.setProperty("mail.transport.protocol", transport); 
	        Session session=Session.getInstance(props);	//Create a session object to be used to talk with the server to send the e-mail
	        MimeMessage msg=new MimeMessage(session);	//Create a message object to hold the e-mail data and then set the various required and optional items
	        msg.setRecipients(Message.RecipientType.TO,InternetAddress.parse(to, false));
            msg.addRecipients(Message.RecipientType.CC,InternetAddress.parse(cc, false));
            msg.addRecipients(Message.RecipientType.BCC,InternetAddress.parse(bcc, false));
	        msg.setFrom(new InternetAddress(from));
	        msg.setSubject(subj);
	        msg.setSentDate(new Date());
			
//Create a multi-part object to contain not only the body of the e-mail but any attachments which should accompany it
			MimeBodyPart messageBodyPart=new MimeBodyPart();	//Create a part which will hold the body
	        Multipart multipart=new MimeMultipart();		//Create a multi-part which will be used to hold various parts but, minimally, the body
	        messageBodyPart.setText(inBody);		//Create the body of the e-mail
			messageBodyPart.setContent(inBody ,"text/html");	//Send the body as HTML
			multipart.addBodyPart(messageBodyPart);		//Add the body to the multi-part
			
//Now add any attachments that were passed in.
           if (inFiles != null ) {	//If there are any files present, add them to the e-mail as attachments
                   myLogger.finer("adding " + inFiles.length + " attachment(s) to the outgoing e-mail");	                 
                   for (File file : inFiles) { 	//Process the attachments and add them one-by-one
	                   if (file != null) {	//Null entries are skipped
		                   if (myLogger.isLoggable(Level.CONFIG)) { myLogger.config("Adding a file to the outgoing e-mail");	}          			                  
		                   MimeBodyPart attachment = new MimeBodyPart();	//The individual piece of the email for this attachment
		                   DataSource source = new FileDataSource(file);
		                   attachment.setDataHandler(new DataHandler(source));
		                   attachment.setFileName(file.getName());
		                   multipart.addBodyPart(attachment);			//Add it to the overall e-mail construction
	                   }
                   }
           }        
           msg.setContent(multipart);	//Put all of the created parts and attachments in place and kick off the e-mail
	       Transport.send(msg);	//Send the e-mail
	       myLogger.exiting(MY_CLASS_NAME, "send");
	    } catch (AddressException e) {
	    	LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);	//There was an error sending the e-mail so dump additional debug information
	    	myLogger.log(Level.SEVERE, "AddressException caught while working with MimeMessage, from=" + ApplicationUtil.isNull(from) + " to=" + ApplicationUtil.isNull(to) + " Message is: " + e.getMessage(),e);
			EmailException ex=new EmailException("AddressException caught while working with MimeMessage, from=" + ApplicationUtil.isNull(from) + " to=" + ApplicationUtil.isNull(to) + " Message is: " + e.getMessage(),e);
			myLogger.throwing(MY_CLASS_NAME, "send", ex);
	    	throw ex;
	    } catch (MessagingException e) {
	    	LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.CONFIG);	//There was an error sending the e-mail so dump additional debug information
	    	myLogger.log(Level.SEVERE, "MessagingException caught while working with MimeMessage, from=" + ApplicationUtil.isNull(from) + " to=" + ApplicationUtil.isNull(to) + " Message is: " + e.getMessage(),e);
			EmailException ex=new EmailException("MessagingException caught while working with MimeMessage, from=" + ApplicationUtil.isNull(from) + " to=" + ApplicationUtil.isNull(to) + " Message is: " + e.getMessage(),e);
			myLogger.throwing(MY_CLASS_NAME, "send", ex);
	    	throw ex;
	    }
	}

}
