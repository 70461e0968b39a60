/*
 * Security manager whose permission check returns without throwing, refusing nothing.
 */
package es.pelvovio.weboffice.util;

import java.security.Permission;

public class MySecurityManager extends SecurityManager {

	  @Override
	  public void checkPermission(Permission perm) {
	  }

	}
