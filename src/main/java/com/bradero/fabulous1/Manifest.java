package com.bradero.fabulous1;

public final class Manifest {
	public static final class permission {
		/**
		 * Resolves to com.bradero.fabulous1.permission.C2D_MESSAGE, so it follows
		 * APPLICATION_ID.
		 */
		public static final String C2D_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";
	}
}
