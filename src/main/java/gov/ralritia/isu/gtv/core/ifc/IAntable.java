/*
 * Declares an application that supplies an AntProject, along with a static validator for it.
 * validate acts only when the application's interface names include the IANTABLE constant. It then
 * casts the application, rejects a null project, and lets any AntProjectException from isValid
 * propagate to the caller.
 */
package gov.ralritia.isu.gtv.core.ifc;

import gov.ralritia.isu.gtv.ant.AntProject;
import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.exception.AntProjectException;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

public interface IAntable extends Serializable {
	public AntProject getAntProject();


	public static class AntableValidator {
		public static void validate(AbstractApplication application) throws AntProjectException	{
			if (ApplicationUtil.arrayContains(ApplicationConstants.IANTABLE, application.getInterfaceNames())) {
				IAntable ifc = (IAntable)application;
				if (ifc.getAntProject() == null) {
					throw new NullPointerException("Variable antProject may not be null when implementing IAntable.");
				}
				try {
					ifc.getAntProject().isValid();
				}
				catch (AntProjectException e) {
					throw e;
				}
			}
		}
	}
}
