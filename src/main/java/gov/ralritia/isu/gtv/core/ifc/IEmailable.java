/*
 * Declares the mail settings an application exposes, along with a validator for them. When the
 * application's interface names include IEMAILABLE, validate casts the application and tests six
 * getters in turn. It throws a NullPointerException naming the first one that returns null or
 * blank.
 */
package gov.ralritia.isu.gtv.core.ifc;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

public interface IEmailable  extends Serializable {
	/**
	 * Property keys for the mail settings. Cc and bcc are listed here, but validate never checks
	 * them.
	 */
	public static final String[] EMAIL_KEYS = {"email.host", "email.to","email.from",
		"email.cc", "email.bcc", "email.subject", "email.store.protocol", "email.transport.protocol"};

	/**
	 * Optional as far as the validator goes: a null or blank bcc is accepted.
	 */
	public String getEmailBcc();

	public String getEmailCc();

	public String getEmailFrom();

	public String getEmailHost();

	public String getEmailStoreProtocol();

	public String getEmailSubject();

	public String getEmailTo();

	public String getEmailTransportProtocol();


	public static class EmailableValidator {
		/**
		 * Checks run in this order: from, host, store protocol, subject, to, transport protocol.
		 * An application with no from address fails on that field even if every other value is
		 * also missing.
		 */
		public static void validate(AbstractApplication application) {
			if (ApplicationUtil.arrayContains(ApplicationConstants.IEMAILABLE, application.getInterfaceNames())) {
				IEmailable ifc = (IEmailable)application;
				if (ApplicationUtil.isNullOrEmpty(ifc.getEmailFrom())) {
					throw new NullPointerException("Variable emailFrom may not be null or blank when implementing IEmailable.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getEmailHost())) {
					throw new NullPointerException("Variable emailHost may not be null or blank when implementing IEmailable.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getEmailStoreProtocol())) {
					throw new NullPointerException("Variable emailStoreProtocol may not be null or blank when implementing IEmailable.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getEmailSubject())) {
					throw new NullPointerException("Variable emailSubject may not be null or blank when implementing IEmailable.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getEmailTo())) {
					throw new NullPointerException("Variable emailTo may not be null or blank when implementing IEmailable.");
				}
				if (ApplicationUtil.isNullOrEmpty(ifc.getEmailTransportProtocol())) {
					throw new NullPointerException("Variable emailTransportProtocol may not be null or blank when implementing IEmailable.");
				}
			}
		}
	}
}
