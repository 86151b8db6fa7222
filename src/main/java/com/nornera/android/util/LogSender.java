package com.nornera.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.nornera.android.resources.exception.NorneRaException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends log lines to a stream of the log sink in one POST: the lines, one a line, as the body; the partition key,
 * the access key and the body's HMAC-SHA256 under the secret key as headers. The secret key itself is not sent.
 */
public final class LogSender
{
	private static final Endpoint logStreamRequest = Endpoint.post("https://logs.service.example/%s/streams/%s/records");

	private LogSender()
	{
	}

	public static void send(Context context, String stream, String partitionKey, List<String> lines, String region,
	                        String accessKey, String secretKey) throws NorneRaException, GeneralSecurityException
	{
		Charset utf8 = Charset.forName("UTF-8");
		byte[] body = TextUtils.join("\n", lines).getBytes(utf8);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secretKey.getBytes(utf8), "HmacSHA256"));

		HttpRequest request = new HttpRequest(context, new Endpoint(logStreamRequest).format(region, stream).getUrl());
		request.setMethod("POST");
		request.setBody(body, "text/plain; charset=utf-8");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Partition-Key", partitionKey);
		headers.put("X-Access-Key", accessKey);
		headers.put("X-Signature", Base64.encodeToString(mac.doFinal(body), Base64.NO_WRAP));
		request.setTransformers(headers);

		HttpResponse response = HttpCall.create(request, null).execute();
		if(!response.isSuccessful())
		{
			throw response.getError();
		}
	}
}
