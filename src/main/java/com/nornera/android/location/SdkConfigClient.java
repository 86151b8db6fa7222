/*
 * Fetches the SDK configuration from the server in a single blocking call. The request body is the
 * device profile serialized as protobuf, and the answer is parsed as SdkConfigData.
 */
package com.nornera.android.location;

import android.content.Context;

import com.nornera.android.core.communication.AuthRequest;
import com.nornera.android.core.communication.RequestExecutor;
import com.nornera.android.core.communication.ServerEndpoints;
import com.nornera.android.resources.exception.ErrorRouter;
import com.nornera.android.resources.exception.NorneRaException;
import com.nornera.android.util.ConfigProtos;
import com.nornera.android.util.HttpRequest;
import com.nornera.android.util.ProfileProtos;
import com.nornera.android.util.QueryHttpRequest;
import com.nornera.android.util.RequestTask;

/**
 * Posts the device profile to the config endpoint and reads the SDK configuration it answers, both as protobuf.
 */
public final class SdkConfigClient
{
	private SdkConfigClient()
	{
	}

	public static ConfigProtos.SdkConfigData requestConfig(final Context context, final ProfileProtos.DeviceInfo deviceInfo)
			throws NorneRaException
	{
		// The router gets no handlers, and any NorneRaException from the request reaches the
		// caller through the throws clause. The parsed result comes back as the return value, so
		// the caller waits for the answer.
		return RequestExecutor.executeSync(new RequestTask<ConfigProtos.SdkConfigData>(new ErrorRouter())
		{
			@Override
			public HttpRequest createRequest()
			{
				HttpRequest request = new QueryHttpRequest(context, ServerEndpoints.getSdkConfigRequest());
				// Sent as raw protobuf bytes under the protobuf content type, not as JSON.
				request.setBody(deviceInfo.toByteArray(), "application/x-protobuf");
				return request;
			}

			@Override
			public AuthRequest<?> getAuthRequest()
			{
				// No auth request is supplied.
				return null;
			}

			@Override
			public ConfigProtos.SdkConfigData parseResponse(byte[] bytes) throws Exception
			{
				// Bytes that are not valid SdkConfigData make parseFrom throw, and that exception
				// leaves through parseResponse.
				return ConfigProtos.SdkConfigData.parseFrom(bytes);
			}
		});
	}
}
