package com.nornera.android.util;

import java.util.Locale;

/**
 * A server address with its HTTP method; a template's "%s" parts are filled by {@link #format}.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} names a server (e.g. {@code http://127.0.0.1:8080}), every
 * endpoint is sent there instead, with the original host as the first part of the path.
 */
public class Endpoint
{
	public static final String SERVER_PROPERTY = "nornera.server";

	private final String method;
	private String url;

	private Endpoint(String method, String url)
	{
		this.method = method;
		this.url = redirect(url);
	}

	public Endpoint(Endpoint template)
	{
		this.method = template.method;
		this.url = template.url;
	}

	public static Endpoint get(String url)
	{
		return new Endpoint("GET", url);
	}

	public static Endpoint post(String url)
	{
		return new Endpoint("POST", url);
	}

	public Endpoint format(Object... args)
	{
		url = String.format(Locale.US, url, args);
		return this;
	}

	public Endpoint build()
	{
		return new Endpoint(this);
	}

	public String getUrl()
	{
		return url;
	}

	public String getMethod()
	{
		return method;
	}

	private static String redirect(String url)
	{
		String server = System.getProperty(SERVER_PROPERTY);
		if(server == null || server.isEmpty() || !url.contains("://"))
		{
			return url;
		}
		return server.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
	}
}
