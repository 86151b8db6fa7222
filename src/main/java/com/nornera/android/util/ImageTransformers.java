package com.nornera.android.util;

import java.util.Collections;
import java.util.Map;

/**
 * What an image request asks of the server.
 */
public final class ImageTransformers
{
	private ImageTransformers()
	{
	}

	public static Map<String, String> defaults()
	{
		return Collections.singletonMap("Accept", "image/svg+xml, image/*");
	}
}
