package com.nornera.android.util;

/**
 * Where the registration of one of an ad's tracking urls stands.
 */
public enum RegistrationState
{
	UNREGISTERED,
	REGISTERING,
	REGISTERED,
	FAILURE
}
