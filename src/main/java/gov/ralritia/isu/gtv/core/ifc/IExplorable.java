/*
 * Declares an application that supplies one or more remote-exploration settings as ExplorableModel
 * objects, along with a validator. When the interface names include IEXPLORABLE, validate requires
 * a non-empty array. It then inspects each model whose own isValid reports false, throwing on the
 * first missing field or bad limit. A model whose isValid returns true is accepted without these
 * field checks.
 */
package gov.ralritia.isu.gtv.core.ifc;

import gov.ralritia.isu.gtv.core.AbstractApplication;
import gov.ralritia.isu.gtv.model.ExplorableModel;
import gov.ralritia.isu.gtv.util.ApplicationConstants;
import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

public interface IExplorable extends Serializable {
	/**
	 * Property keys for one explore configuration. validate does not test connector.id, the host
	 * port, or the local directory keys.
	 */
	public static final String[] EXPLORE_KEYS = {"connector.id", "explore.hostname",
		"explore.protocol", "explore.password", "explore.username", "explore.base.remote.directory",
		"explore.base.local.directory", "explore.host.port", "explore.archived.files.max",
		"explore.archived.files.max.age", "explore.remote.directories", "explore.local.directories"};

	public ExplorableModel[] getExplorableModels();


	public static class ExplorableValidator {
		public static void validate(AbstractApplication application) {
			if (ApplicationUtil.arrayContains(ApplicationConstants.IEXPLORABLE, application.getInterfaceNames())) {
				IExplorable ifc = (IExplorable)application;
				ExplorableModel[] explores = ifc.getExplorableModels();
				// A null array and a zero-length one fail the same way.
				if (null == explores || explores.length <= 0) {
					throw new NullPointerException("getExplorableModels may not be null or an empty array when implementing IExplorable.");
				}
				ExplorableModel exp;
				for (int i = 0, j = explores.length; i < j; i++) {
					exp = explores[i];
					// The field checks below run only when the model reports itself invalid; they
					// pinpoint which setting is wrong. If none of them trips, the model passes
					// anyway.
					if (!exp.isValid()) {
						if (ApplicationUtil.isNullOrEmpty(exp.getHostname())) {
							throw new NullPointerException("Variable hostname may not be null or blank when implementing IExplorable.");
						}
						if (ApplicationUtil.isNullOrEmpty(exp.getProtocolType())) {
							throw new NullPointerException("Variable protocolType may not be null or blank when implementing IExplorable.");
						}
						if (ApplicationUtil.isNullOrEmpty(exp.getPassword())) {
							throw new NullPointerException( "Variable password may not be null or blank when implementing IExplorable.");
						}
						if (ApplicationUtil.isNullOrEmpty(exp.getUsername())) {
							throw new NullPointerException( "Variable username may not be null or blank when implementing IExplorable.");
						}
						if (ApplicationUtil.isNullOrEmpty(exp.getBaseRemoteDirectory())) {
							throw new NullPointerException("Variable remoteBaseDirectory may not be null or blank when implementing IExplorable.");
						}
						if (ApplicationUtil.isEmpty(exp.getRemoteDirectoryMappings())) {
							throw new NullPointerException("Variable remoteDirectories may not be null or blank when implementing IExplorable.");
						}
						// At most one archive limit may be set, and it must parse as an int. For
						// example, maxArchivedFiles "10" with no max age passes, "ten" raises
						// NumberFormatException, and "10" together with max age "30" fails with a
						// NullPointerException.
						if (!ApplicationUtil.isNullOrEmpty(exp.getMaxArchivedFiles())) {
							if (!ApplicationUtil.isNullOrEmpty(exp.getMaxAgeArchivedInDays())) {
								throw new NullPointerException("More than one max value was found to exist. A value should be provided for max number of files or max age of files.");
							}
							try {
								Integer.parseInt(exp.getMaxArchivedFiles());
							}
							catch (NumberFormatException e) {
								throw new NumberFormatException("Error parsing IExplorable variable getMaxNumberArchivedFiles. Error: " + e.getMessage());
							}
						}
						// Applies the same int parse check to the age limit in days. A model with
						// both limits set has already failed in the block above.
						if (!ApplicationUtil.isNullOrEmpty(exp.getMaxAgeArchivedInDays())) {
							if (!ApplicationUtil.isNullOrEmpty(exp.getMaxArchivedFiles())) {
								throw new NullPointerException("More than one max value was found to exist. A value should be provided for max number of files OR max age of files OR neither.");
							}
							try {
								Integer.parseInt(exp.getMaxAgeArchivedInDays());
							}
							catch (NumberFormatException e) {
								throw new NumberFormatException("Error parsing IExplorable variable maxAgeOfArchivedFilesInDays. Error: " + e.getMessage());
							}
						}
					}
				}
			}
		}
	}
}
